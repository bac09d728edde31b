/*
 * Collects an else branch's statements in insertion order: each added statement goes through
 * withParent with this branch before it is stored, and then extendPosition is called with it.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.withParent
import java.util.LinkedList

data class ElseBranch(
    val body: MutableList<Statement> = LinkedList()
) : Node(), StatementContainer {
    override fun addStatement(statement: Statement) {
        body.add(withParent(statement, this))
        this.extendPosition(statement)
    }

    /**
     * Null when the body is empty.
     */
    override fun lastStatement(): Statement? {
        return body.lastOrNull()
    }

    override fun statements(): List<Statement> {
        // Returns the body list itself rather than a copy, so later additions show up through it.
        return body
    }
}
