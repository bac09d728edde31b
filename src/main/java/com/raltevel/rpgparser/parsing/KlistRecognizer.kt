/*
 * Turns a KLIST line into a composite-key definition named by factor 1. Extenders, factor 2 and a
 * result field must be absent, or require throws.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.DefineCompositeKeyStatement

object KlistRecognizer : OperationRecognizer("KLIST") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor2 == null)
        require(line.resultField == null)
        val expression = line.factor1AsExpression(parsingState)!!
        val klist: DefineCompositeKeyStatement = DefineCompositeKeyStatement(expression).apply { position = line.position }
        // Recorded as the state's keys collector, replacing any earlier one.
        parsingState.keysCollector = klist
        return StatementRecognition(klist)
    }
}
