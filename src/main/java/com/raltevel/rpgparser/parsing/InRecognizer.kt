/*
 * Turns an IN operation line into a RetrieveDataAreaStatement. It first requires that the line has
 * only E extenders and no result field, first indicator or third indicator. It then reads factor1
 * as the lock flag and factor2 as the data area name. A factor1 other than *LOCK is reported as an
 * error, but the statement is still built.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.FigurativeConst
import com.raltevel.rpgparser.model.RetrieveDataAreaStatement

object InRecognizer : OperationRecognizer("IN") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // all returns true on an empty list, so a line with no extenders passes; eExtender then
        // stays false.
        require(line.extenders.all { it == 'E' })
        val eExtender = 'E' in line.extenders
        require(line.resultField == null)
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)

        val factor1 = line.factor1AsExpression(parsingState)
        val lock =
            if (factor1 == null) {
                false
            } else {
                // Only a figurative constant counts here, compared case-insensitively, so *lock
                // also sets the lock flag.
                if ((factor1 is FigurativeConst) && (factor1.text.uppercase() == "*LOCK")) {
                    true
                } else {
                    // The issue is logged at factor1's position, lock falls back to false, and
                    // recognition goes on.
                    parsingState.addIssue(
                        IssueType.SEMANTIC,
                        "for IN statement factor1 should be *LOCK but was ${line.factor1}",
                        IssueSeverity.ERROR,
                        line.factor1Position,
                    )
                    false
                }
            }

        val retrieveDataAStmt =
            RetrieveDataAreaStatement(
                dataAreaName = line.factor2AsExpression(parsingState)!!,
                lock = lock,
                eExtender = eExtender,
                errorIndicator = line.indicator2AsIndicator,
            ).withPosition(line.position)

        return StatementRecognition(retrieveDataAStmt)
    }
}
