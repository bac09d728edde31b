/*
 * Builds a TestBitsStatement from a TESTB line, with factor 2 as the bit operand and the result
 * field as the assignable target. All three resulting indicators are passed through in order.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.AssignableExpression
import com.raltevel.rpgparser.model.TestBitsStatement

object TestbRecognizer : OperationRecognizer("TESTB") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // Only the E extender is accepted, and factor 1 must be blank.
        require(line.extenders.all { it == 'E' })
        require(line.factor1 == null)
        // A missing factor 2 or result field fails on !! with NullPointerException rather than
        // through require.
        val bitField = line.factor2AsExpression(parsingState)!!
        val targetField : AssignableExpression = line.resultFieldAsAssignable(parsingState)!!
        val statement = TestBitsStatement(bitField, targetField, line.indicator1AsIndicator, line.indicator2AsIndicator, line.indicator3AsIndicator, line.determineType())
        statement.setPosition(line.position)
        return StatementRecognition(statement)
    }
}
