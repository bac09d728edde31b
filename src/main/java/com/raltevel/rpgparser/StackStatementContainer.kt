package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.model.CompilationUnit
import com.raltevel.rpgparser.model.OtherClause
import com.raltevel.rpgparser.model.Procedure
import com.raltevel.rpgparser.model.SelectStatement
import com.raltevel.rpgparser.model.Statement
import com.raltevel.rpgparser.model.StatementContainer
import com.raltevel.rpgparser.model.WhenClause
import java.util.LinkedList
import java.util.Stack
import kotlin.reflect.KClass

/**
 * Tracks nested statement containers while building the tree. New statements go to the top of
 * statementsContainers, and problems are collected in issues rather than thrown.
 */
interface StackStatementContainer {
    var statementsContainers: Stack<StatementContainer>
    val issues: LinkedList<Issue>
    val root: CompilationUnit
    var currentProcedure: Procedure?

    val inProcedure
        get() = currentProcedure != null

    /**
     * With addMe, the container is first added as a statement of the current top. The stack must
     * therefore be non-empty and the container must be a Statement.
     */
    fun enterStatementContainer(statementContainer: StatementContainer, addMe: Boolean = false) {
        if (addMe) {
            statementsContainers.lastElement().addStatement(statementContainer as Statement)
        }
        statementsContainers.push(statementContainer)
    }

    fun closeStatementContainer(expectedTypes: Array<KClass<out StatementContainer>>, position: Position? = null): StatementContainer? {
        // The root is never popped: a closing keyword with no open container is reported below as
        // a mismatch and null is returned, so the statements that follow still have a container.
        val removed = if (statementsContainers.peek() === root) root else statementsContainers.pop()
        // Closing a select while a When or Other clause is on top pops the clause and then the
        // container beneath it. That container is returned without a type check.
        if (expectedTypes.contains(SelectStatement::class)
            && removed !is SelectStatement && (removed is WhenClause || removed is OtherClause)) {
            return statementsContainers.pop()
        }
        // A mismatch is only reported as a syntax error; the popped container stays removed and is
        // returned, while the root stays in place and gives null.
        if (expectedTypes.none { it.isInstance(removed) }) {
            val otherContainersMsg = if (statementsContainers.isEmpty() || removed === root) "" else
                ". Other containers: ${statementsContainers.joinToString(separator = ", ") { it.javaClass.simpleName }}"
            val msg = "Expected to find one of ${expectedTypes.map { it.simpleName }.joinToString(", ")} " +
                "but it was ${removed.javaClass.simpleName}" + otherContainersMsg
            issues.add(Issue(IssueType.SYNTACTIC, msg, IssueSeverity.ERROR, position = position))
        }
        return removed.takeIf { it !== root }
    }

    /**
     * Searches the innermost container first and its latest statement first, so the nearest match
     * wins. Throws when there is no match.
     */
    fun <T : Statement> openStatement(statementType: KClass<T>): T {
        statementsContainers.reversed().forEach {
            it.statements().reversed().forEach {
                if (statementType.isInstance(it)) {
                    return it as T
                }
            }
        }
        throw RuntimeException("Statement of type $statementType not found")
    }

    /**
     * Pops only when the top matches. An empty stack or another type leaves the stack unchanged.
     */
    fun conditionalCloseStatementContainer(vararg expectedTypes: KClass<out StatementContainer>): StatementContainer? {
        if (statementsContainers.isEmpty()) {
            return null
        }
        val last = statementsContainers.lastElement()
        return if (expectedTypes.any { it.isInstance(last) }) {
            statementsContainers.pop()
        } else {
            null
        }
    }

    fun enterProcedure(procedure: Procedure) {
        // Procedures cannot nest; require throws IllegalArgumentException otherwise.
        require(!inProcedure)
        root.procedures.add(procedure)
        enterStatementContainer(procedure)
        currentProcedure = procedure
    }

    fun exitProcedure(): Procedure {
        require(inProcedure)
        val procedure = currentProcedure!!
        // A wrong top type is recorded as an issue, yet the procedure is still exited and taken off
        // the stack.
        if (closeStatementContainer(arrayOf(Procedure::class)) !== procedure) {
            statementsContainers.removeIf { it === procedure }
        }
        currentProcedure = null
        return procedure
    }
}
