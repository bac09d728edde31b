/*
 * Handles an ENDIF line by closing the innermost open IF, ELSE or ELSEIF container and extending
 * the closed node's position to the end of this line. A closed branch also passes itself to its
 * parent IF's extendPosition.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ElseBranch
import com.raltevel.rpgparser.model.ElseIfBranch
import com.raltevel.rpgparser.model.IfStatement

object EndIfRecognizer : OperationRecognizer("ENDIF") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // Every operand and all three indicators must be absent, otherwise require throws
        // IllegalArgumentException.
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)
        require(line.indicator1AsIndicator == null)
        require(line.indicator2AsIndicator == null)
        require(line.indicator3AsIndicator == null)

        val closedElement = parsingState.closeStatementContainer(
            arrayOf(IfStatement::class, ElseBranch::class, ElseIfBranch::class)
        )
        if (closedElement != null) {
            when (closedElement) {
                is IfStatement -> {
                    closedElement.position = Position(closedElement.position!!.start, line.position.end)
                }

                is ElseIfBranch -> {
                    // The parent cast throws ClassCastException if a branch sits under anything
                    // other than an IfStatement.
                    closedElement.position = Position(closedElement.position!!.start, line.position.end)
                    (closedElement.parent as IfStatement).extendPosition(closedElement)
                }

                is ElseBranch -> {
                    closedElement.position = Position(closedElement.position!!.start, line.position.end)
                    (closedElement.parent as IfStatement).extendPosition(closedElement)
                }
            }
        }

        return StatementRecognition()
    }
}
