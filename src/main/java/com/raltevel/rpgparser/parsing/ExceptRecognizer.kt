/*
 * Builds an ExceptStatement from an EXCEPT line whose only operand is the extended factor 2,
 * parsed as an expression through the parsing state.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ExceptStatement

object ExceptRecognizer : OperationRecognizer("EXCEPT") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // This check sits outside the try, so an extender failure propagates unwrapped, while the
        // later checks and parsing errors are rethrown with the line number.
        require(line.extenders.isEmpty())
        try {
            require(line.factor1 == null)
            require(line.resultField == null)
            val target = line.extendedFactor2AsExpression(parsingState)
            val statement =
                ExceptStatement(target).apply {
                    position = line.position
                }
            return StatementRecognition(statement)
        } catch (e: Exception) {
            throw RuntimeException("Issue on line ${line.lineNumber}", e)
        }
    }
}
