/*
 * Builds a MoveStatement from a MOVE line. Factor 2 is the source, the result field is the
 * assignable target and the optional factor 1 is the length.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.MoveStatement

object MoveRecognizer : OperationRecognizer("MOVE") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // Only the P extender is allowed, and an empty list also passes. For example, MOVE(P)
        // gives padLeft true, while plain MOVE gives false.
        require(line.extenders.all { it == 'P' })
        require(line.factor2 != null)
        val source = line.factor2AsExpression(parsingState)!!
        require(line.resultField != null)
        val target = line.resultFieldAsAssignable(parsingState)!!
        require(line.resultField != null)
        // Factor 1 is optional, so a null length is kept, unlike the asserted source and target.
        val length = line.factor1AsExpression(parsingState)
        val padLeft = line.extenders.any { it == 'P' }
        val type = line.determineType()
        val statement = MoveStatement(source, target, length, padLeft, type).apply { position = line.position }
        return StatementRecognition(statement = statement)
    }

}
