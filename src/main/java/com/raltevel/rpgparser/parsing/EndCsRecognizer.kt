/*
 * Closes the innermost CAS group on an ENDCS line and stretches that group's position so it ends
 * where the ENDCS line ends.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.CasGroupStatement

object EndCsRecognizer : OperationRecognizer("ENDCS") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)
        val closedElement = parsingState.closeStatementContainer(arrayOf(CasGroupStatement::class))
        // If closing returns anything other than a CasGroupStatement, including null, no position
        // is changed.
        if (closedElement is CasGroupStatement) {
            closedElement.position = Position(closedElement.position!!.start, line.position.end)
        }
        return StatementRecognition(null)
    }
}
