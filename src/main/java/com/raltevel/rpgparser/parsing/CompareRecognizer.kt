/*
 * Builds a CompareStatement from a COMP line that has no extenders and no result field, forwarding
 * all three indicators.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.CompareStatement

object CompareRecognizer : OperationRecognizer("COMP") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.resultField == null)
        // Both factors must give expressions or the assertions throw; any of the three indicators
        // may be null.
        return StatementRecognition(
            CompareStatement(
                line.factor1AsExpression(parsingState)!!,
                line.factor2AsExpression(parsingState)!!,
                line.indicator1AsIndicator,
                line.indicator2AsIndicator,
                line.indicator3AsIndicator,
            ).withPosition(line.position),
        )
    }
}
