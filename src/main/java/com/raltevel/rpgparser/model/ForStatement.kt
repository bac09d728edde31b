/*
 * Loop statement with an index variable, optional start, increment and limit expressions, a
 * direction, and a mutable body that addStatement fills.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.withParent
import java.util.LinkedList

data class ForStatement(
    val indexVariable: String,
    val startValue: Expression?,
    val increment: Expression?,
    val limitValue: Expression?,
    val direction: Direction,
    val body: MutableList<Statement> = LinkedList(),
    var endForConditionalIndicator: Indicator? = null,
) : Statement(), StatementContainer {

    /**
     * Each statement is parented to this loop, and the loop's position is extended to cover it.
     */
    override fun addStatement(statement: Statement) {
        this.body.add(statement.withParent(this))
        this.extendPosition(statement)
    }

    /**
     * Null when the body is empty.
     */
    override fun lastStatement() = body.lastOrNull()

    /**
     * Returns the body list itself, so later additions show through it.
     */
    override fun statements(): List<Statement> = body
}
