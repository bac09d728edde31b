/*
 * Container statement that accepts only conditional subroutine-invocation statements; addStatement
 * parents each one to this group and widens the group's position to cover it.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.withParent
import java.util.LinkedList

data class CasGroupStatement(
    val casStatements: MutableList<ConditionallyInvokeSubroutineStatement> = LinkedList()
) : Statement(), StatementContainer {

    override fun statements(): List<Statement> = casStatements

    /**
     * Null when the group is still empty.
     */
    override fun lastStatement(): Statement? {
        return casStatements.lastOrNull()
    }

    override fun addStatement(statement: Statement) {
        // Any other statement type fails with IllegalArgumentException, and the check smart-casts
        // it for the typed list.
        require(statement is ConditionallyInvokeSubroutineStatement)
        casStatements.add(statement.withParent(this))
        extendPosition(statement)
    }
}
