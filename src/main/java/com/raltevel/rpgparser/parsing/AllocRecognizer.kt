/*
 * Converts an ALLOC line into an AllocateStorageStatement built from factor 2 and the result field
 * as expressions, the E extender flag and the second indicator.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.AllocateStorageStatement

object AllocRecognizer : OperationRecognizer("ALLOC") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.all { it in setOf('E') })
        // Factor 1 and indicators 1 and 3 must be empty; any filled one fails require with
        // IllegalArgumentException before the statement is built.
        require(line.factor1 == null)
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)

        return StatementRecognition(
            AllocateStorageStatement(
                line.factor2AsExpression(parsingState)!!,
                line.resultFieldAsExpression(parsingState)!!,
                line.extenders.contains('E'),
                line.indicator2AsIndicator,
            ).apply { this.position = line.position },
        )
    }
}
