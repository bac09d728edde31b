/*
 * Handles ENDSR by recording an end-subroutine statement, with the optional label and return point
 * taken from factor 1 and factor 2. It then closes the open subroutine and extends its position to
 * the end of this line.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.EndSubroutineStatement
import com.raltevel.rpgparser.model.Subroutine

object EndSRRecognizer : OperationRecognizer("ENDSR") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        val endSrLabel = line.factor1?.trim()
        val endSrReturnPoint = line.factor2?.trim()
        require(line.resultField == null)

        parsingState.paramsCollector = null
        // The statement is added before the close so it goes into the innermost container while
        // the subroutine is still open.
        parsingState.statementsContainers.lastElement().addStatement(
            EndSubroutineStatement(endSrLabel, endSrReturnPoint).apply {
                position = line.position
            },
        )
        (parsingState.closeStatementContainer(arrayOf(Subroutine::class), line.position) as? Subroutine).let {
            if (it != null) {
                it.position = Position(it.position!!.start, line.position.end)
            }
        }
        return StatementRecognition(null)
    }
}
