package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.CheckReverseStatement

object CheckrRecognizer : OperationRecognizer("CHECKR") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // Only the E extender is allowed; an empty extender list is also accepted.
        require(line.extenders.all { it == 'E' })
        val eExtender = line.extenders.contains('E')
        // The first indicator position must be empty; the second and third become the substring
        // and blank indicators.
        require(line.indicator1AsIndicator == null)
        return StatementRecognition(
            CheckReverseStatement(
                comparatorString = line.factor1AsExpression(parsingState)!!,
                baseString = line.factor2AsExpressionWithIndex(parsingState)!!,
                start = line.resultFieldAsExpression(parsingState),
                errorCondition = eExtender,
                substringIndicator = line.indicator2AsIndicator,
                blankIndicator = line.indicator3AsIndicator,
                dataType = line.determineType(),
            ).withPosition(line.position),
        )
    }
}
