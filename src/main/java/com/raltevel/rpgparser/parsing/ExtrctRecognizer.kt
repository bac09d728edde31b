/*
 * Builds an ExtractDateStatement from an EXTRCT line: factor 2 must parse to a duration expression
 * and the result field to an assignable target, with the E extender flag and second indicator
 * carried along.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.DurationExpr
import com.raltevel.rpgparser.model.ExtractDateStatement

object ExtrctRecognizer : OperationRecognizer("EXTRCT") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.all { it == 'E' }) // only extender E is supported

        val eExtender = line.extenders.contains('E')
        // Indicators 1 and 3 and factor 1 must all be absent, or require throws directly.
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        require(line.factor1 == null)
        val expression = line.factor2AsExpression(parsingState)!!
        // A factor 2 that parses to any other expression type fails here with a
        // ClassCastException, and a null one fails on the line above.
        val durationExpr: DurationExpr = expression as DurationExpr
        // Unlike the EXFMT recognizer, this one requires a result field.
        val assignable = line.resultFieldAsAssignable(parsingState)!!

        val statement =
            ExtractDateStatement(
                durationExpr,
                assignable,
                eExtender,
                line.indicator2AsIndicator,
            ).apply {
                position = line.position
            }
        return StatementRecognition(statement)
    }
}
