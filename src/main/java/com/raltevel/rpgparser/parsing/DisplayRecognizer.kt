/*
 * Turns a DSPLY line that has no extenders into a DisplayStatement. Factor 1 is the message, the
 * result field is the destination, and factor 2 is the third operand.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.DisplayStatement

object DisplayRecognizer : OperationRecognizer("DSPLY") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.isEmpty())

        // None of the three operands is forced non-null, so absent factors reach the statement as
        // null.
        val message = line.factor1AsExpression(parsingState)
        val destination = line.resultFieldAsExpression(parsingState)
        val nextField = line.factor2AsExpression(parsingState)

        return StatementRecognition(
            DisplayStatement(message, destination, nextField).apply {
                position = line.position
            }
        )
    }
}
