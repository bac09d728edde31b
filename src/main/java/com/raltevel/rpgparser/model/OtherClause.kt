/*
 * Collects statements in insertion order as a node, making itself each statement's parent and
 * updating its own position from them through extendPosition.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.withParent
import java.util.LinkedList

data class OtherClause(
    val body: MutableList<Statement> = LinkedList()
) : Node(), StatementContainer {
    override fun addStatement(statement: Statement) {
        body.add(statement.withParent(this))
        // Only a statement added while no position is set yet supplies the starting position.
        if (positionOverride == null) {
            positionOverride = statement.position
        }
        extendPosition(statement)
    }

    /**
     * Null when the body is empty.
     */
    override fun lastStatement(): Statement? = body.lastOrNull()

    override fun statements(): List<Statement> = body
}
