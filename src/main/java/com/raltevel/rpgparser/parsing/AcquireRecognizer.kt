/*
 * Builds an AcquireStatement from one line: factor 1 and factor 2 must both resolve to
 * expressions, the result field must be empty, and the second indicator becomes the statement's
 * error indicator.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.AcquireStatement

object AcquireRecognizer : OperationRecognizer("ACQ", "ACQ(E)") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // An empty extender list also passes, so the E flag is only true when E is written.
        require(line.extenders.all { it == 'E' })
        require(line.resultField == null)

        return StatementRecognition(
            AcquireStatement(
                line.factor1AsExpression(parsingState)!!,
                line.factor2AsExpression(parsingState)!!,
                line.extenders.contains('E'),
                line.indicator2AsIndicator,
            ).apply {
                this.position = line.position
            },
        )
    }
}
