/*
 * Turns an XLATE line into a TranslateStatement. Factor 1 supplies the from and to lists as a
 * pair, factor 2 supplies the source with an optional start index, and the result field is the
 * target.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.TranslateStatement

object XlateRecognizer : OperationRecognizer("XLATE") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        // E and P may appear alone, together or not at all, and each becomes its own boolean flag.
        require(line.extenders.all { it == 'E' || it == 'P' })
        val eExtender = line.extenders.contains('E')
        val pExtender = line.extenders.contains('P')
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        val fromToPair = line.factor1AsExpressionPair(parsingState)!!
        val fromList = fromToPair.first
        // The second element of the pair must be present, so a factor 1 without a to part fails
        // here.
        val toList = fromToPair.second!!
        val startPos = line.factor2AsExpressionWithIndex(parsingState)!!
        val statement = TranslateStatement(
            fromList,
            toList,
            startPos,
            line.resultFieldAsAssignable(parsingState),
            eExtender,
            pExtender,
            line.indicator2AsIndicator,
            line.determineType()
        ).apply { position = line.position }
        return StatementRecognition(statement)
    }
}
