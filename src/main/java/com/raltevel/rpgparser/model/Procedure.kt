/*
 * Procedure node holding its keywords, interfaces, data definitions, subroutines and an optional
 * statement body, and acting as a StatementContainer over that body. Statements are added through
 * addStatement, which sets the procedure as their parent.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Named
import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.withParent
import java.util.LinkedList

/** When [body] is null, statements added to the procedure are ignored. */
data class Procedure(override var name: String,
                     val keywords: List<Keyword> = ArrayList(),
                     val body: MutableList<Statement>? = null,
                     val interfaces: LinkedList<ProcedureInterface> = LinkedList(),
                     val dataDefinitions: LinkedList<DataDefinition> = LinkedList(),
                     val subroutines: LinkedList<Subroutine> = LinkedList()) : Node(), Named, StatementContainer {
    override fun addStatement(statement: Statement) {
        // The safe call skips the whole call when body is null, so withParent is never evaluated
        // for a dropped statement.
        body?.add(statement.withParent(this))
    }

    override fun lastStatement(): Statement? {
        // Null when body is null or empty.
        return body?.lastOrNull()
    }

    override fun statements(): List<Statement> {
        return body ?: emptyList()
    }
}
