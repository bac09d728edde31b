/*
 * Models a select-when-other block whose clauses own the statements, so the combined list is
 * rebuilt on each call.
 */
package com.raltevel.rpgparser.model

import java.util.LinkedList

/**
 * A statement using the select-when-other construct.
 */
data class SelectStatement(val whenClauses: MutableList<WhenClause> = LinkedList(),
                           var otherClause: OtherClause? = null,
                           override var conditionalIndicator: Indicator? = null) : Statement(conditionalIndicator), com.raltevel.rpgparser.model.StatementContainer {
    override fun statements(): MutableList<Statement> {
        // Takes when-clause bodies in order, then appends any other-clause statements; two whens
        // holding 2 and 1 plus an other holding 3 give six, in a fresh list.
        return whenClauses.flatMap { it.body }.toMutableList()
                .also { stmts ->
                    otherClause?.statements()?.let { stmts.addAll(it) }
                }
    }

    override fun addStatement(statement: Statement) {
        TODO("Not yet implemented")
    }

    override fun lastStatement(): Statement? {
        TODO("Not yet implemented")
    }
}
