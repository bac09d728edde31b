/*
 * Builds a TestNumericStatement from a TESTN line whose only operand is the result field, passing
 * indicators 1 to 3 in position order.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.TestNumericStatement

object TestnRecognizer : OperationRecognizer("TESTN") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // Extenders, factor 1 and factor 2 must all be absent, and any of them raises
        // IllegalArgumentException.
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        val data = line.resultFieldAsExpression(parsingState)!!
        val statement = TestNumericStatement(data, line.indicator1AsIndicator, line.indicator2AsIndicator, line.indicator3AsIndicator, line.determineType())
        statement.setPosition(line.position)
        return StatementRecognition(statement)
    }
}
