/*
 * Builds a ReturnStatement from a RETURN line that has no extenders and no factor 1. Its value is
 * the extended factor 2 expression, passed on without a null check.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ReturnStatement

object ReturnRecognizer : OperationRecognizer("RETURN") {

    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)

        return StatementRecognition(
                ReturnStatement(
                        line.extendedFactor2AsExpression(parsingState)).apply { position = line.position })
    }
}
