/*
 * Builds a SubtractStatement from a SUB line, with an optional factor 1, factor 2, the result
 * target, a half-adjust flag and three indicators.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.SubtractStatement

object SubRecognizer : OperationRecognizer("SUB") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // H is the only extender allowed; its presence sets halfAdjust.
        require(line.extenders.all { it == 'H' })
        val halfAdjust = line.extenders.contains('H')
        // Factor 1 may be null and is passed on as null, while factor 2 and the result field must
        // resolve or !! throws NullPointerException.
        val statement = SubtractStatement(line.factor1AsExpression(parsingState),
                line.factor2AsExpression(parsingState)!!,
                line.resultFieldAsAssignable(parsingState)!!,
                halfAdjust,
                line.indicator1AsIndicator,
                line.indicator2AsIndicator,
                line.indicator3AsIndicator).withPosition(line.position)
        return StatementRecognition(statement)

    }
}
