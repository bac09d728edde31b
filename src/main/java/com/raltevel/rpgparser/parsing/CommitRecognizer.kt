/*
 * Builds a CommitStatement from a COMMIT line with an optional factor 1, an optional E extender
 * and indicator 2 as the error indicator.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.CommitStatement

object CommitRecognizer : OperationRecognizer("COMMIT") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.all { it == 'E' })
        val eExtender = line.extenders.contains('E')
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        require(line.factor2 == null)
        require(line.resultField == null)

        // Factor 1 is passed on as a possibly null expression, while factor 2 and the result field
        // must be blank.
        return StatementRecognition(
            CommitStatement(
                line.factor1AsExpression(parsingState),
                eExtender,
                line.indicator2AsIndicator,
            ).withPosition(line.position),
        )
    }
}
