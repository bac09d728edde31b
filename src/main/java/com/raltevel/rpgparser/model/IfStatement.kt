/*
 * Sealed base for IF statements: statements passed to addStatement are appended to thenBody, while
 * the else-if and else branches sit in separate fields that these methods never touch.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.withParent
import java.util.LinkedList

sealed class IfStatement(
    open val thenBody: MutableList<Statement> = LinkedList(),
    open val elseIfBranches: MutableList<ElseIfBranch> = LinkedList(),
    open var elseBranch: ElseBranch? = null,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator), StatementContainer {
    override fun addStatement(statement: Statement) {
        thenBody.add(statement.withParent(this))
        extendPosition(statement)
    }

    override fun lastStatement(): Statement? {
        // Null when thenBody is empty.
        return thenBody.lastOrNull()
    }

    override fun statements(): List<Statement> {
        // Returns the mutable thenBody itself, so statements added later appear here too;
        // statements inside the else-if and else branches are not included.
        return thenBody
    }
}
