/*
 * Keeps a stack of the statement containers that are currently open while free-format statements
 * are assembled. enterStatementContainer optionally appends the new container to the current top
 * as a statement and then pushes it. closeStatementContainer pops the innermost one, and also pops
 * an enclosing select when a pending when or other clause is closed with SelectStatement expected.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.model.OtherClause
import com.raltevel.rpgparser.model.SelectStatement
import com.raltevel.rpgparser.model.Statement
import com.raltevel.rpgparser.model.StatementContainer
import com.raltevel.rpgparser.model.WhenClause
import java.util.Stack
import kotlin.reflect.KClass

data class FreeParsingState(
    val statementsContainers: Stack<StatementContainer> = Stack(),
) {
    fun enterStatementContainer(
        statementContainer: StatementContainer,
        addMe: Boolean = false,
    ) {
        if (addMe) {
            // addMe needs a non-empty stack, since lastElement throws NoSuchElementException
            // otherwise.
            this.statementsContainers.lastElement().addStatement(statementContainer as Statement)
        }
        this.statementsContainers.push(statementContainer)
    }

    fun closeStatementContainer(
        expectedTypes: Array<KClass<out StatementContainer>>,
        position: Position? = null,
    ): StatementContainer? {
        // Example: the stack [procedure, select, when] closed with SelectStatement expected pops
        // the when, then the select, and returns the select. An empty stack throws
        // EmptyStackException.
        var closed = statementsContainers.pop()
        // closing a select also closes its pending when/other clause
        if (SelectStatement::class in expectedTypes &&
            closed !is SelectStatement &&
            (closed is WhenClause || closed is OtherClause)
        ) {
            closed = statementsContainers.pop()
        }
        return closed
    }
}
