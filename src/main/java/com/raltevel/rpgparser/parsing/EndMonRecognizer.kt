/*
 * Handles an ENDMON line by closing the innermost open MONITOR statement or ON-ERROR clause. That
 * node's position is then extended from its own start to the end of this line.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.MonitorStatement
import com.raltevel.rpgparser.model.OnErrorClause

object EndMonRecognizer : OperationRecognizer("ENDMON") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // The line must be bare: extenders, factors, result field and all indicators absent, else
        // require throws IllegalArgumentException.
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)
        require(line.indicator1AsIndicator == null)
        require(line.indicator2AsIndicator == null)
        require(line.indicator3AsIndicator == null)

        val closedElement = parsingState.closeStatementContainer(
            arrayOf(MonitorStatement::class, OnErrorClause::class)
        )
        if (closedElement != null) {
            when (closedElement) {
                is MonitorStatement -> {
                    // The node must already carry a start position, since the !! throws
                    // NullPointerException otherwise.
                    closedElement.position = Position(closedElement.position!!.start, line.position.end)
                }
                is OnErrorClause -> {
                    closedElement.position = Position(closedElement.position!!.start, line.position.end)
                }
            }
        }

        return StatementRecognition()
    }
}
