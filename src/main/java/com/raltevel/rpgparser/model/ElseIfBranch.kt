/*
 * Works like an else branch but also holds a condition expression; statements are appended through
 * addStatement, and containingIf reads the parent node back.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived
import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.withParent
import java.util.LinkedList

data class ElseIfBranch(
    val condition: Expression,
    val body: MutableList<Statement> = LinkedList()
) : Node(), StatementContainer {

    /**
     * Null when no parent is set or the parent is not an IfStatement.
     */
    @Derived
    val containingIf: IfStatement?
        get() = this.parent as? IfStatement

    override fun addStatement(statement: Statement) {
        body.add(withParent(statement, this))
        this.extendPosition(statement)
    }

    override fun lastStatement(): Statement? {
        return body.lastOrNull()
    }

    override fun statements(): List<Statement> {
        return body
    }
}
