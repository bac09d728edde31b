/*
 * Handles an ELSE line the same way as ELSEIF. A bodiless ElseBranch becomes the open IF's else
 * branch, the IF or ELSEIF container on top is closed, and the ElseBranch becomes the container
 * for the statements that follow.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withParent
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ElseBranch
import com.raltevel.rpgparser.model.ElseIfBranch
import com.raltevel.rpgparser.model.IfStatement

object ElseRecognizer : OperationRecognizer("ELSE") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)
        val elseBranch = ElseBranch()
        elseBranch.position = line.position
        when (val ls = parsingState.statementsContainers.lastElement()) {
            is IfStatement -> {
                // Assignment replaces any else branch already set on this IF.
                ls.elseBranch = withParent(elseBranch, ls)
            }
            is ElseIfBranch -> {
                ls.containingIf!!.elseBranch = withParent(elseBranch, ls.containingIf!!)
            }
            else -> {
                TODO()
            }
        }
        // Closing comes after the branch is attached, because the lookup above reads the top
        // container while it is still open.
        val closedElement = parsingState.closeStatementContainer(arrayOf(IfStatement::class, ElseIfBranch::class))
        closedElement?.extendPosition(elseBranch)
        parsingState.enterStatementContainer(elseBranch)
        return StatementRecognition(null)
    }
}
