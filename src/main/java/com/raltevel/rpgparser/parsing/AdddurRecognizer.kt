/*
 * Maps an ADDDUR line to an AddDurationStatement with factor 2 as the base and the result field as
 * the target. Factor 1, the duration field, is the one part passed on without a non-null check.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.AddDurationStatement

object AdddurRecognizer : OperationRecognizer("ADDDUR") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.all { it in setOf('E') })
        // Of the three indicator positions only the second may be filled; it becomes the error
        // indicator, while the E extender sets mustHalt.
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)

        return StatementRecognition(
            AddDurationStatement(
                durationField = line.factor1AsExpression(parsingState),
                base = line.factor2AsExpression(parsingState)!!,
                result = line.resultFieldAsAssignable(parsingState)!!,
                mustHalt = line.extenders.contains('E'),
                errorIndicator = line.indicator2AsIndicator,
            ).apply { this.position = line.position },
        )
    }
}
