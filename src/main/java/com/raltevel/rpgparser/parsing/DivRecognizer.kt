/*
 * Builds a DivisionStatement from a DIV line. Factor 2 and the result field are mandatory. When
 * factor 1 is blank, the result field's current value is the dividend: with factor 2 X and result
 * R, the statement divides R by X and stores the quotient back into R. Both branches pass the
 * three resulting indicators and the numeric type unchanged.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.asExpression
import com.raltevel.rpgparser.model.DivisionStatement

object DivRecognizer : OperationRecognizer("DIV") {

    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // An empty extender list satisfies all, so plain DIV passes, and any extender other than H
        // fails the require.
        require(line.extenders.all { it == 'H' })
        val hiValuesAsDigit = line.extenders.contains('H')

        require(line.factor2 != null)
        require(line.resultField != null)
        // The result field is converted once and reused both as the target and, when factor 1 is
        // absent, as the dividend.
        val assignableResult = line.resultFieldAsAssignable(parsingState)!!
        return when {
            line.factor1 == null -> StatementRecognition(
                DivisionStatement(
                    assignableResult.asExpression(),
                    line.factor2AsExpression(parsingState)!!,
                    assignableResult,
                    hiValuesAsDigit,
                    line.indicator1AsIndicator,
                    line.indicator2AsIndicator,
                    line.indicator3AsIndicator,
                    line.determineNumericType()
                ).apply {
                    position = line.position
                }
            )
            else -> StatementRecognition(
                DivisionStatement(
                    line.factor1AsExpression(parsingState)!!,
                    line.factor2AsExpression(parsingState)!!,
                    assignableResult,
                    hiValuesAsDigit,
                    line.indicator1AsIndicator,
                    line.indicator2AsIndicator,
                    line.indicator3AsIndicator,
                    line.determineNumericType()
                ).apply {
                    position = line.position
                }
            )
        }
    }
}
