/*
 * Models a monitor block: a statement holding a body of statements and a list of on-error clauses,
 * with body statements appended one at a time.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.withParent
import java.util.LinkedList

data class MonitorStatement(
    val body: MutableList<Statement> = LinkedList(),
    val onErrorClauses: MutableList<OnErrorClause> = LinkedList(),
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), StatementContainer {
    override fun addStatement(statement: Statement) {
        // Only body grows here; the statement is parented to this block before storing, and
        // on-error clauses are filled through their own list.
        body.add(statement.withParent(this))
        extendPosition(statement)
    }

    override fun lastStatement(): Statement? {
        return body.lastOrNull()
    }

    override fun statements(): List<Statement> {
        return body
    }
}
