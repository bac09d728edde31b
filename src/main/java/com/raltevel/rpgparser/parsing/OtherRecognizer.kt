/*
 * Handles an OTHER operation inside a SELECT block. The line must carry no extenders, factors or
 * result field. The open SELECT is fetched, a still-open WHEN is closed and its span adjusted, and
 * a new OtherClause becomes the current container so that the lines after it land in it. No
 * statement is returned, because the clause is reached through the SELECT.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.OtherClause
import com.raltevel.rpgparser.model.SelectStatement
import com.raltevel.rpgparser.model.WhenClause

internal object OtherRecognizer : OperationRecognizer("OTHER") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)

        val select = parsingState.openStatement(SelectStatement::class)
        val otherClause = OtherClause()
        // Closing the preceding WHEN stretches its end position to where this line starts, so the
        // clause covers everything up to the OTHER.
        parsingState.conditionalCloseStatementContainer(WhenClause::class)?.let {
            if (it is WhenClause && it.position?.start != null) {
                it.position = Position(it.position!!.start, line.position.start)
            } else if (it is SelectStatement && it.position?.start != null) {
                it.position = Position(it.position!!.start, line.position.end)
            }
        }
        parsingState.enterStatementContainer(otherClause)
        select.otherClause = otherClause
        return StatementRecognition(null)
    }
}
