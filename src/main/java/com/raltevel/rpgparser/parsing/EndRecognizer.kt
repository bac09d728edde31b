/*
 * Handles the generic END operation, which can close any of several structured blocks. It asks the
 * parsing state to close the innermost open IfStatement, ElseBranch, DoWhileStatement,
 * DoUntilStatement, SelectStatement, ForStatement, DoStatement or CasGroupStatement, then applies
 * per-type updates. Each closed node's position is stretched to the end of this line. An
 * ElseBranch also extends its parent IfStatement, and FOR and DO loops take extra data from the
 * END line itself.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.CasGroupStatement
import com.raltevel.rpgparser.model.DoStatement
import com.raltevel.rpgparser.model.DoUntilStatement
import com.raltevel.rpgparser.model.DoWhileStatement
import com.raltevel.rpgparser.model.ElseBranch
import com.raltevel.rpgparser.model.ElseIfBranch
import com.raltevel.rpgparser.model.ForStatement
import com.raltevel.rpgparser.model.IfStatement
import com.raltevel.rpgparser.model.Indicator
import com.raltevel.rpgparser.model.SelectStatement

object EndRecognizer : OperationRecognizer("END") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // Unlike the dedicated end recognizers, factor 2 and the indicators are allowed here. A DO
        // loop reads its increment from factor 2, and FOR and DO loops read a conditional
        // indicator. Extenders, factor 1 and the result field must still be absent.
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.resultField == null)

        // This list decides which open containers END may close. If the call returns null, the
        // line makes no change to the tree here.
        val closedElement = parsingState.closeStatementContainer(arrayOf(
            IfStatement::class,
            ElseBranch::class,
            DoWhileStatement::class,
            DoUntilStatement::class,
            SelectStatement::class,
            ForStatement::class,
            DoStatement::class,
            CasGroupStatement::class
        ))
        if (closedElement != null) {
            when (closedElement) {
                is IfStatement -> {
                    closedElement.position = Position(closedElement.position!!.start, line.position.end)
                }

                is ElseBranch -> {
                    // The parent cast throws ClassCastException unless the branch's parent is an
                    // IfStatement. extendPosition receives the branch just widened to this line.
                    closedElement.position = Position(closedElement.position!!.start, line.position.end)
                    (closedElement.parent as IfStatement).extendPosition(closedElement)
                }

                is ElseIfBranch -> {
                    closedElement.position = Position(closedElement.position!!.start, line.position.end)
                    (closedElement.parent as IfStatement).extendPosition(closedElement)
                }

                is DoWhileStatement -> {
                    closedElement.position = Position(closedElement.position!!.start, line.position.end)
                }

                is DoUntilStatement -> {
                    closedElement.position = Position(closedElement.position!!.start, line.position.end)
                }

                is SelectStatement -> {
                    closedElement.position = Position(closedElement.position!!.start, line.position.end)
                }
                is ForStatement -> {
                    closedElement.position = Position(closedElement.position!!.start, line.position.end)

                    // An END statement can be used to close a for loop and to specify a conditional indicator
                    if (line.indicators != null) {
                        // The indicator text is trimmed before parsing, and a null result from
                        // createIndicator is still assigned to the field. The indicator is placed
                        // at column 8 of this END line with length 2.
                        val forConditionalIndicator = Indicator.createIndicator(line.indicators!!.trim())
                        forConditionalIndicator?.apply {
                            position = Point(line.lineNumber, 8).positionWithLength(2)
                        }
                        closedElement.endForConditionalIndicator = forConditionalIndicator
                    }
                }
                is DoStatement -> {
                    closedElement.position = Position(closedElement.position!!.start, line.position.end)

                    // An END statement can be used to close a do loop and to specify a conditional indicator
                    val incrementValue = line.factor2AsExpression(parsingState)
                    if (incrementValue != null) {
                        closedElement.incrementValue = incrementValue
                    }
                    if (line.indicators != null) {
                        val doConditionalIndicator = Indicator.createIndicator(line.indicators!!.trim())
                        doConditionalIndicator?.apply {
                            position = Point(line.lineNumber, 8).positionWithLength(2)
                        }
                        closedElement.endDoConditionalIndicator = doConditionalIndicator
                    }
                }
                is CasGroupStatement -> closedElement.position = Position(closedElement.position!!.start, line.position.end)
            }
        }

        return StatementRecognition()
    }
}
