/*
 * Converts an OCCUR line into a GetOrSetOccurenceStatement holding the occurrence value, the data
 * structure, an optional result target and the extender list.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.GetOrSetOccurenceStatement

internal object OccurRecognizer : OperationRecognizer("OCCUR") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // Only E is allowed. Indicators 1 and 3 must be empty, because only indicator 2 is read,
        // as the error indicator.
        require(line.extenders.all { it in setOf('E') })
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        // Factor 1 may be absent, giving a null occurrence value, while factor 2 (the data
        // structure) is required via the non-null assertion.
        val occurenceValue = line.factor1AsExpression(parsingState)
        val dataStructure = line.factor2AsExpression(parsingState)!!

        // The result field is converted without an assertion, so it stays null when the line has
        // none.
        return GetOrSetOccurenceStatement(
            occurenceValue = occurenceValue,
            dataStructure = dataStructure,
            result = line.resultFieldAsAssignable(parsingState),
            extenders = line.extenders.toList(),
            errorIndicator = line.indicator2AsIndicator,
        ).apply { position = line.position }.let { StatementRecognition(it) }
    }
}
