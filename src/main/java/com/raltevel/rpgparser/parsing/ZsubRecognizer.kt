/*
 * Turns a Z-SUB line into a ZeroAndSubtractStatement; unlike Z-ADD, it passes on all three
 * indicator columns, and H is the only extender, setting half adjust.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ZeroAndSubtractStatement

object ZsubRecognizer : OperationRecognizer("Z-SUB") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.all { it == 'H' })
        val halfAdjustFlag = line.extenders.contains('H')
        // Factor 1 must be blank; factor 2 and the result field are not checked up front, but both
        // must convert, or the non-null assertions throw.
        require(line.factor1 == null)
        val statement = ZeroAndSubtractStatement(
            line.factor2AsExpression(parsingState)!!,
            line.resultFieldAsAssignable(parsingState)!!,
            halfAdjustFlag,
            line.indicator1AsIndicator,
            line.indicator2AsIndicator,
            line.indicator3AsIndicator,
            line.determineNumericType()
        ).apply { position = line.position }
        return StatementRecognition(statement)
    }
}
