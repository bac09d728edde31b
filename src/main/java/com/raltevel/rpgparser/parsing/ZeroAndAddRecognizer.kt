/*
 * Turns a Z-ADD line into a ZeroAndAddStatement whose numeric type is computed by the line's
 * determineNumericType.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ZeroAndAddStatement

object ZeroAndAddRecognizer : OperationRecognizer("Z-ADD") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.all { it == 'H' })
        // H is the only extender allowed, so it alone switches on half adjust.
        val halfAdjustFlag = line.extenders.contains('H')
        require(line.factor1 == null)
        // Factor 2 and the result field are checked first, so an empty column fails with
        // IllegalArgumentException before any conversion is attempted.
        require(line.factor2 != null)
        require(line.resultField != null)
        val statement = ZeroAndAddStatement(
            line.factor2AsExpression(parsingState)!!,
            line.resultFieldAsAssignable(parsingState)!!,
            halfAdjustFlag,
            line.determineNumericType()
        ).apply { position = line.position }
        return StatementRecognition(statement)
    }
}
