/*
 * Builds a MultiplicationStatement from a MULT calculation line, with the result field as the
 * destination. Resulting indicators 1, 2 and 3 become the positive, negative and zero indicators.
 * Both branches of recognizeStatement build the same node and differ only in the left operand.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.asExpression
import com.raltevel.rpgparser.model.MultiplicationStatement

/**
 * Multiplication, recognizes both MULT(H) and MULT
 */
internal object MultRecognizer : OperationRecognizer("MULT") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // Only H (half adjust) may appear. An empty extender list passes this check and leaves
        // halfAdjust false.
        require(line.extenders.all { it == 'H' })
        val halfAdjust = line.extenders.contains('H')
        require(line.factor2 != null)
        require(line.resultField != null)
        val result = line.resultFieldAsAssignable(parsingState)!!
        // Without factor 1, the result field doubles as the multiplicand. For example, a line with
        // result X and factor 2 of 3 becomes X * 3, stored back in X.
        if (line.factor1 == null) {
            return MultiplicationStatement(
                result.asExpression(),
                line.factor2AsExpression(parsingState)!!,
                destinationExpression = result,
                halfAdjustFlag = halfAdjust,
                positiveIndicator = line.indicator1AsIndicator,
                negativeIndicator = line.indicator2AsIndicator,
                zeroIndicator = line.indicator3AsIndicator,
                type = line.determineNumericType(),
            ).apply { position = line.position }.let { StatementRecognition(it) }
        } else {
            return MultiplicationStatement(
                line.factor1AsExpression(parsingState)!!,
                line.factor2AsExpression(parsingState)!!,
                destinationExpression = result,
                halfAdjustFlag = halfAdjust,
                positiveIndicator = line.indicator1AsIndicator,
                negativeIndicator = line.indicator2AsIndicator,
                zeroIndicator = line.indicator3AsIndicator,
                type = line.determineNumericType(),
            ).apply { position = line.position }.let { StatementRecognition(it) }
        }
    }
}
