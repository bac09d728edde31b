/*
 * Opens a subroutine on BEGSR: the name in factor 1 both labels it and picks its category through
 * SubroutineCategory.fromName, and the line itself yields no statement.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.Subroutine
import com.raltevel.rpgparser.model.SubroutineCategory

object BegSRRecognizer : OperationRecognizer("BEGSR") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 != null)
        require(line.factor2 == null)
        require(line.resultField == null)

        val subroutine =
            Subroutine(
                line.factor1!!,
                category = SubroutineCategory.fromName(line.factor1!!),
            ).apply { position = line.position }
        // Makes the subroutine the current container in the shared parsing state and adds it to
        // the root's subroutine list; the returned recognition carries null instead of a
        // statement.
        parsingState.enterStatementContainer(subroutine)
        parsingState.root.subroutines.add(subroutine)

        return StatementRecognition(null)
    }
}
