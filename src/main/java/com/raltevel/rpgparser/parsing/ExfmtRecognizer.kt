/*
 * Builds a WriteThenReadStatement from an EXFMT line: factor 2 must parse to an expression, the
 * result field may be absent, and only the second indicator is kept.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.WriteThenReadStatement

object ExfmtRecognizer : OperationRecognizer("EXFMT") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.all { it == 'E' }) // only extender E is supported, anyway
        val eExtender = line.extenders.contains('E')
        require(line.factor1 == null)
        // Indicators 1 and 3 must be absent; failed checks and a null factor 2 throw directly,
        // with no line-number wrapping.
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        val expression = line.factor2AsExpression(parsingState)!!
        val statement =
            WriteThenReadStatement(
                expression,
                line.resultFieldAsAssignable(parsingState),
                eExtender,
                line.indicator2AsIndicator,
            ).apply {
                position = line.position
            }
        return StatementRecognition(statement)
    }
}
