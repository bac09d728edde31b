package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.model.withParent
import com.raltevel.rpgparser.model.ClosingStatement
import com.raltevel.rpgparser.model.ClosingStatementType
import com.raltevel.rpgparser.model.ComparisonWhenClause
import com.raltevel.rpgparser.model.ConditionWhenClause
import com.raltevel.rpgparser.model.DoStatement
import com.raltevel.rpgparser.model.DoUntilStatement
import com.raltevel.rpgparser.model.DoWhileStatement
import com.raltevel.rpgparser.model.ElseBranch
import com.raltevel.rpgparser.model.ElseIfBranch
import com.raltevel.rpgparser.model.ForStatement
import com.raltevel.rpgparser.model.IfStatement
import com.raltevel.rpgparser.model.MonitorStatement
import com.raltevel.rpgparser.model.OnErrorClause
import com.raltevel.rpgparser.model.OpeningStatement
import com.raltevel.rpgparser.model.OtherClause
import com.raltevel.rpgparser.model.Procedure
import com.raltevel.rpgparser.model.SelectStatement
import com.raltevel.rpgparser.model.Statement
import com.raltevel.rpgparser.model.Subroutine
import com.raltevel.rpgparser.model.WhenClause

/**
 * Places a statement in the container stack: opening statements enter (or switch) containers,
 * closing statements close them, and every other statement is added to the current container.
 */
internal fun fixPartialStatements(stmt: Statement, stackStatement: StackStatementContainer) {
    if (stmt is OpeningStatement) {
        val statement = stmt.statement
        when (statement) {
            is ElseIfBranch -> {
                // ELSEIF must follow an open IF or ELSEIF; a chained ELSEIF is added to the
                // original IF, so all branches stay siblings.
                val le = stackStatement.statementsContainers.lastElement()
                if (le is IfStatement) {
                    le.elseIfBranches.add(statement.withParent(le))
                } else if (le is ElseIfBranch) {
                    // The branch's parent is the containing IF, not the previous ELSEIF, keeping
                    // the tree flat.
                    le.containingIf!!.elseIfBranches.add(statement.withParent(le.containingIf!!))
                } else {
                    // Any other innermost container means the ELSEIF has no IF to attach to.
                    throw NotImplementedError()
                }
                // The previous IF or ELSEIF ends where this branch begins
                val container = stackStatement.closeStatementContainer(
                    arrayOf(IfStatement::class, ElseIfBranch::class)
                )
                container?.extendPosition(statement)
                stackStatement.enterStatementContainer(statement)
            }
            is ElseBranch -> {
                val le = stackStatement.statementsContainers.lastElement()
                if (le is IfStatement) {
                    // ELSE replaces any earlier ELSE branch on the same IF.
                    le.elseBranch = statement.withParent(le)
                } else if (le is ElseIfBranch) {
                    le.containingIf!!.elseBranch = statement.withParent(le.containingIf!!)
                } else {
                    throw NotImplementedError()
                }
                // The previous IF or ELSEIF ends where the ELSE begins, then the ELSE becomes the
                // current container.
                val container = stackStatement.closeStatementContainer(
                    arrayOf(IfStatement::class, ElseIfBranch::class)
                )
                container?.extendPosition(statement)
                stackStatement.enterStatementContainer(statement)
            }
            is IfStatement -> {
                // Block statements entered with true are expected to be matched by a closing
                // statement.
                stackStatement.enterStatementContainer(statement, true)
            }
            is OnErrorClause -> {
                val le = stackStatement.statementsContainers.lastElement()
                if (le is MonitorStatement) {
                    // Only the first ON-ERROR gets its parent set here; later ones are added to
                    // the same MONITOR through the previous clause.
                    stmt.parent = le
                    le.onErrorClauses.add(statement)
                } else if (le is OnErrorClause) {
                    le.containingMonitor!!.onErrorClauses.add(statement)
                } else {
                    throw NotImplementedError()
                }
                // The MONITOR body, or the previous ON-ERROR, ends where this clause begins.
                val closingElement = stackStatement.closeStatementContainer(
                    arrayOf(MonitorStatement::class, OnErrorClause::class)
                )
                closingElement?.extendPosition(statement)
                stackStatement.enterStatementContainer(statement)
            }
            is DoStatement -> {
                stackStatement.enterStatementContainer(statement, true)
            }
            is DoWhileStatement -> {
                stackStatement.enterStatementContainer(statement, true)
            }
            is DoUntilStatement -> {
                stackStatement.enterStatementContainer(statement, true)
            }
            is MonitorStatement -> {
                stackStatement.enterStatementContainer(statement, true)
            }
            is Subroutine -> {
                stackStatement.enterStatementContainer(statement)
                // A subroutine is listed on the root when it opens; on close it is added only if
                // no entry with its name exists, so it is not listed twice.
                stackStatement.root.subroutines.add(statement)
            }
            is Procedure -> {
                stackStatement.enterStatementContainer(statement)
                // A procedure is both a container and the current procedure; its closing goes
                // through exitProcedure, not the container stack.
                stackStatement.enterProcedure(statement)
            }
            is SelectStatement -> {
                stackStatement.enterStatementContainer(statement, true)
            }
            is WhenClause -> {
                // WHEN is only valid inside an open SELECT; a second WHEN first closes the
                // previous one so clauses never nest.
                val select = stackStatement.openStatement(SelectStatement::class)
                val closingElement = stackStatement.conditionalCloseStatementContainer(
                    arrayOf(WhenClause::class)
                ) as? WhenClause
                // Positions are only extended when a start is known; a clause without a start
                // keeps its null position.
                if (closingElement != null && closingElement.position?.start != null) {
                    closingElement.extendPosition(stmt)
                }
                stackStatement.enterStatementContainer(statement)
                select.whenClauses.add(statement)
            }
            is OtherClause -> {
                // OTHER must sit inside an open SELECT; the clause is attached to that SELECT
                // after any preceding WHEN is closed.
                val select = stackStatement.openStatement(SelectStatement::class)
                // A fresh OtherClause is entered instead of the parsed one, carrying only its
                // position.
                val otherClause = OtherClause().apply {
                    position = statement.position
                }
                val closingElement = stackStatement.conditionalCloseStatementContainer(
                    arrayOf(WhenClause::class)
                )
                if (closingElement != null) {
                    // A preceding WHEN ends where OTHER starts
                    if (closingElement is WhenClause && closingElement.position?.start != null) {
                        // The WHEN is cut to end at the start of OTHER, not at its end, so the two
                        // ranges never overlap.
                        closingElement.position = Position(
                            closingElement.position!!.start,
                            statement.position!!.start
                        )
                    } else if (closingElement is SelectStatement && closingElement.position?.start != null) {
                        // If no WHEN was open, the SELECT itself is stretched to the end of the
                        // OTHER line.
                        closingElement.position = Position(
                            closingElement.position!!.start,
                            statement.position!!.end
                        )
                    }
                }
                stackStatement.enterStatementContainer(otherClause)
                select.otherClause = otherClause
            }
            is ForStatement -> {
                stackStatement.enterStatementContainer(statement, true)
            }
            else -> {
                stackStatement.enterStatementContainer(statement)
            }
        }
    } else if (stmt is ClosingStatement) {
        when (stmt.type) {
            ClosingStatementType.IF -> {
                // ENDIF closes whichever of IF, ELSEIF or ELSE is innermost and stretches only
                // that node to the ENDIF line.
                val closingElement = stackStatement.closeStatementContainer(
                    arrayOf(IfStatement::class, ElseBranch::class, ElseIfBranch::class)
                )
                when (closingElement) {
                    is IfStatement -> closingElement.extendPosition(stmt)
                    is ElseIfBranch -> closingElement.extendPosition(stmt)
                    is ElseBranch -> closingElement.extendPosition(stmt)
                }
            }
            ClosingStatementType.DO -> {
                // ENDDO closes the innermost DO, DOW or DOU; any of the three end forms is
                // accepted.
                val closedStatement = stackStatement.closeStatementContainer(
                    arrayOf(DoStatement::class, DoWhileStatement::class, DoUntilStatement::class)
                )
                when (closedStatement) {
                    is DoStatement -> closedStatement.extendPosition(stmt)
                    is DoWhileStatement -> closedStatement.extendPosition(stmt)
                    is DoUntilStatement -> closedStatement.extendPosition(stmt)
                }
            }
            ClosingStatementType.MONITOR -> {
                val closingElement = stackStatement.closeStatementContainer(
                    arrayOf(MonitorStatement::class, OnErrorClause::class)
                )
                when (closingElement) {
                    is MonitorStatement -> closingElement.extendPosition(stmt)
                    is OnErrorClause -> closingElement.extendPosition(stmt)
                }
            }
            ClosingStatementType.SUBROUTINE -> {
                // The closing position is passed on; a result that is not a Subroutine leaves the
                // root list unchanged.
                val subroutine = stackStatement.closeStatementContainer(
                    arrayOf(Subroutine::class),
                    stmt.position
                ) as? Subroutine
                if (subroutine != null) {
                    // The name on the end statement becomes the return point.
                    subroutine.returnPoint = stmt.name
                    subroutine.extendPosition(stmt)
                    // Register the subroutine only once per name
                    if (stackStatement.root.subroutines.none { it.name == subroutine.name }) {
                        stackStatement.root.subroutines.add(subroutine)
                    }
                }
            }
            ClosingStatementType.PROCEDURE -> {
                // Closing the procedure then reassigns its elements, so the position must be
                // extended first.
                val procedure = stackStatement.exitProcedure()
                procedure.extendPosition(stmt)
                fixAssignmentOfProcedureElements(procedure, stackStatement)
            }
            ClosingStatementType.SELECT -> {
                val closingElement = stackStatement.conditionalCloseStatementContainer(
                    arrayOf(
                        SelectStatement::class,
                        OtherClause::class,
                        ConditionWhenClause::class,
                        ComparisonWhenClause::class
                    )
                )
                if (closingElement != null) {
                    if (closingElement is SelectStatement && closingElement.position?.start != null) {
                        closingElement.extendPosition(stmt)
                    } else if (closingElement is OtherClause && closingElement.position?.start != null) {
                        closingElement.extendPosition(stmt)
                    } else if (closingElement is ComparisonWhenClause && closingElement.position?.start != null) {
                        closingElement.extendPosition(stmt)
                    } else if (closingElement is ConditionWhenClause && closingElement.position?.start != null) {
                        closingElement.extendPosition(stmt)
                    }
                    // Closing a clause also closes the enclosing SELECT
                    if (closingElement is OtherClause ||
                        closingElement is ComparisonWhenClause ||
                        closingElement is ConditionWhenClause
                    ) {
                        // A clause can only be open inside a SELECT, so after closing it a SELECT
                        // is expected next; finding none throws here.
                        val closingElementExternal = stackStatement.conditionalCloseStatementContainer(
                            arrayOf(SelectStatement::class)
                        )
                        closingElementExternal!!.extendPosition(stmt)
                    }
                }
            }
            ClosingStatementType.FOR -> {
                val closingElement = stackStatement.closeStatementContainer(
                    arrayOf(ForStatement::class)
                ) as? ForStatement
                closingElement?.extendPosition(stmt)
            }
            else -> {
                // Other end types close the innermost container without checking its kind.
                stackStatement.closeStatementContainer(emptyArray())
            }
        }
    } else {
        // Plain statements go into the innermost open container; an empty stack throws here.
        stackStatement.statementsContainers.lastElement().addStatement(stmt)
    }
}
