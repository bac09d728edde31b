/*
 * Builds a ResetStatement from a RESET line, where indicators 1 and 3 must be empty and only the E
 * extender is allowed. Factor 1 may hold only *NOKEY and factor 2 only *ALL. Any other value there
 * is added to parsingState as a syntactic error instead of being thrown, and the matching flag
 * stays false.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.FigurativeConst
import com.raltevel.rpgparser.model.ResetStatement

object ResetRecognizer : OperationRecognizer("RESET") {

    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.all { it == 'E' })
        val errorExtender = line.extenders.contains('E')
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)

        val factor1 = line.factor1AsExpression(parsingState)
        // Set only when factor 1 is a figurative constant whose uppercased text is *NOKEY, so
        // *nokey counts too. An empty factor 1 leaves it false and adds no issue.
        var noKey = false
        if (factor1 != null) {
            if (factor1 is FigurativeConst) {
                if (factor1.text.uppercase() == "*NOKEY") {
                    noKey = true
                } else {
                    parsingState.addIssue(IssueType.SYNTACTIC, "*NOKEY expected",
                            IssueSeverity.ERROR, factor1.position)
                }
            } else {
                parsingState.addIssue(IssueType.SYNTACTIC, "*NOKEY expected",
                        IssueSeverity.ERROR, factor1.position)
            }
        }

        val factor2 = line.factor2AsExpression(parsingState)
        // Same rule as noKey, applied to *ALL in factor 2.
        var all = false
        if (factor2 != null) {
            if (factor2 is FigurativeConst) {
                if (factor2.text.uppercase() == "*ALL") {
                    all = true
                } else {
                    parsingState.addIssue(IssueType.SYNTACTIC, "*ALL expected",
                            IssueSeverity.ERROR, factor2.position)
                }
            } else {
                parsingState.addIssue(IssueType.SYNTACTIC, "*ALL expected",
                        IssueSeverity.ERROR, factor2.position)
            }
        }

        // The result field is mandatory: if it is missing, the !! throws. Bad factors, by
        // contrast, only add an issue.
        return StatementRecognition(
                ResetStatement(
                        line.resultFieldAsExpression(parsingState)!!,
                        noKey,
                        all,
                        errorExtender,
                        line.indicator2AsIndicator).apply { position = line.position })
    }
}
