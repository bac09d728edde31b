/*
 * Builds a CheckReverseStatement positioned at a CHECKR line, with factor 2 read as an expression
 * that may carry an index for the start position and the statement type taken from the line
 * itself.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.CheckReverseStatement

object CheckrRecognizer : OperationRecognizer("CHECKR") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // Only E is accepted; an empty extender list also passes and leaves eExtender false.
        require(line.extenders.all { it == 'E' })
        val eExtender = line.extenders.contains('E')
        // The first indicator position must be empty; the second and third become the error
        // and found indicators.
        require(line.indicator1AsIndicator == null)
        // Factor 1 and factor 2 must each give an expression or the assertions throw, while the
        // result field may be null.
        return StatementRecognition(
            CheckReverseStatement(
                comparatorString = line.factor1AsExpression(parsingState)!!,
                start = line.factor2AsExpressionWithIndex(parsingState)!!,
                resultField = line.resultFieldAsExpression(parsingState),
                eExtender = eExtender,
                errorIndicator = line.indicator2AsIndicator,
                foundIndicator = line.indicator3AsIndicator,
                type = line.determineType(),
            ).withPosition(line.position),
        )
    }
}
