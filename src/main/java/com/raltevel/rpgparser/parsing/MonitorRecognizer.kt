/*
 * Recognizes a bare MONITOR operation. The line must have no extenders, factors, result field or
 * indicators, or require throws.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.MonitorStatement

object MonitorRecognizer : OperationRecognizer("MONITOR") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)
        require(line.indicator1AsIndicator == null)
        require(line.indicator2AsIndicator == null)
        require(line.indicator3AsIndicator == null)

        val statement = MonitorStatement()
        statement.position = line.position
        // The statement becomes the current container before recognition returns. The recognition
        // is built with false as its second argument, unlike the other recognizers here.
        parsingState.enterStatementContainer(statement, true)
        return StatementRecognition(statement, false)
    }
}
