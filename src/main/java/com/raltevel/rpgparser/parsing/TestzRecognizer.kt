/*
 * Recognizes TESTZ with the same shape as TESTN. The result field, read as an expression, and the
 * three indicators go into a TestZoneStatement.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.TestZoneStatement

object TestzRecognizer : OperationRecognizer("TESTZ") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        // The result field is required through !!, so a blank one throws NullPointerException
        // after the require checks pass.
        val data = line.resultFieldAsExpression(parsingState)!!
        val statement = TestZoneStatement(data, line.indicator1AsIndicator, line.indicator2AsIndicator, line.indicator3AsIndicator, line.determineType())
        statement.setPosition(line.position)
        return StatementRecognition(statement)
    }
}
