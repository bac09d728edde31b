/*
 * Recognizes a DO line with no extenders as a DoStatement. Factor 1 is the start, factor 2 the end
 * and the raw result field the index. The statement is opened as a statement container so the
 * lines after it nest inside it.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.DoStatement
import com.raltevel.rpgparser.model.Statement
import com.raltevel.rpgparser.model.StatementContainer

object DoStatementRecognizer : OperationRecognizer("DO") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.isEmpty())

        val start = line.factor1AsExpression(parsingState)
        val end = line.factor2AsExpression(parsingState)
        val index = line.resultField
        val dostmt: Statement = DoStatement(start, end, index, line.determineNumericType()).apply {
            position = line.position
        }
        // The cast throws ClassCastException unless DoStatement is a StatementContainer. The
        // container is entered before returning, so the parsing state already holds the open loop.
        parsingState.enterStatementContainer(dostmt as StatementContainer, true)
        return StatementRecognition(dostmt, false)
    }
}
