/*
 * Error-handling clause with condition expressions and a statement body; addStatement makes each
 * statement a child of this clause, then extends the clause's position by that statement.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived
import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.Processing

import java.util.LinkedList

data class OnErrorClause(val conditions: List<Expression>, val body: MutableList<Statement> = LinkedList()) :
    Node(), StatementContainer {

    override fun addStatement(statement: Statement) {
        body.add(Processing.withParent(statement, this))
        extendPosition(statement)
    }

    override fun lastStatement() = body.lastOrNull()

    override fun statements() = body

    /**
     * Null whenever the parent is absent or is not a MonitorStatement.
     */
    @Derived
    val containingMonitor: MonitorStatement?
        get() = parent as? MonitorStatement
}
