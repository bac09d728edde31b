/*
 * Opens a SELECT group from a line with no extenders, factors or result field. It creates a
 * SelectStatement, enters it as a statement container on parsingState, and then returns it with
 * false as the recognition's second argument.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.SelectStatement

object SelectRecognizer : OperationRecognizer("SELECT") {

    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)

        val select = SelectStatement().apply { position = line.position }
        parsingState.enterStatementContainer(select, true)
        return StatementRecognition(select, false)
    }
}
