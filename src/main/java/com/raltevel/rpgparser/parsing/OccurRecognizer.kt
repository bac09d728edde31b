package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.GetOrSetOccurenceStatement

internal object OccurRecognizer : OperationRecognizer(arrayOf("OCCUR")) {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // Only E is accepted; the extender list is passed through unchanged rather than reduced to
        // a flag.
        require(line.extenders.all { it in setOf('E') })
        // Indicators 1 and 3 must be blank; only indicator 2 is kept.
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        // Factor 1 may be absent, giving a null data structure, while factor 2 is required via the
        // non-null assertion.
        val dataStructure = line.factor1AsExpression(parsingState)
        val result = line.factor2AsExpression(parsingState)!!

        return GetOrSetOccurenceStatement(
            dataStructure = dataStructure,
            result = result,
            target = line.resultFieldAsAssignable(parsingState),
            extenders = line.extenders.toList(),
            indicator = line.indicator2AsIndicator,
        ).apply { position = line.position }.let { StatementRecognition(it) }
    }
}
