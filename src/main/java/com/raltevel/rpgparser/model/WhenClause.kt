/*
 * Sealed base for clauses that sit in a select and hold a statement body. addStatement makes the
 * clause each statement's parent and grows the clause's position to cover it.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived
import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.withParent
import java.util.LinkedList

sealed class WhenClause(open val body: MutableList<Statement> = LinkedList()) : Node(), StatementContainer {

    @Derived
    val containingSelect: SelectStatement?
        get() = parent as? SelectStatement

    override fun addStatement(statement: Statement) {
        this.body.add(statement.withParent(this))
        // Only the first statement added sets positionOverride; later statements only go through
        // extendPosition.
        if (this.positionOverride == null) {
            this.positionOverride = statement.position
        }

        extendPosition(statement)
    }

    override fun lastStatement(): Statement? {
        // Null on an empty body.
        return this.body.lastOrNull()
    }

    override fun statements(): List<Statement> {
        return this.body
    }

}
