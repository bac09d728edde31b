/*
 * Handles an ELSEIF line by attaching a new ElseIfBranch to the IF that is currently open. It then
 * swaps containers: the open IF or the previous ELSEIF is closed, and the new branch becomes the
 * container for the statements that follow.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withParent
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ElseIfBranch
import com.raltevel.rpgparser.model.IfStatement

object ElseIfRecognizer : OperationRecognizer("ELSEIF") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        val condition = line.extendedFactor2AsExpression(parsingState)!!
        val elseIfBranch = ElseIfBranch(condition)
        elseIfBranch.position = line.position
        // When the innermost container is itself an ELSEIF branch, the new branch goes to that
        // branch's containing IF, so all branches of one IF stay siblings instead of nesting.
        when (val ls = parsingState.statementsContainers.lastElement()) {
            is IfStatement -> {
                ls.elseIfBranches.add(withParent(elseIfBranch, ls))
            }
            is ElseIfBranch -> {
                ls.containingIf!!.elseIfBranches.add(withParent(elseIfBranch, ls.containingIf!!))
            }
            else -> {
                TODO()
            }
        }
        val closedElement = parsingState.closeStatementContainer(arrayOf(IfStatement::class, ElseIfBranch::class))
        closedElement?.extendPosition(elseIfBranch)
        parsingState.enterStatementContainer(elseIfBranch)
        return StatementRecognition(null)
    }
}
