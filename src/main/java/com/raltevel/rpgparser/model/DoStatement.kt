/*
 * Models a counted DO loop with optional start, limit, index and increment expressions and a body
 * of nested statements. Children are appended through addStatement, and the derived properties
 * turn a non-empty indexValue plus a type into an inline declaration.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived
import com.raltevel.kolasu.model.withParent
import java.util.LinkedList

data class DoStatement(
    val startValue: Expression?,
    val limitValue: Expression?,
    val indexValue: String?,
    override val type: Type? = null,
    val body: MutableList<Statement> = LinkedList(),
    var endDoConditionalIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null,
    override var incrementValue: Expression? = null
) :
    Statement(conditionalIndicator),
    StatementContainer,
    WithIncrementValue,
    WithInlineDeclaration,
    Typed {
    /**
     * Body order follows call order, and extendPosition sees the child only after it has been
     * parented and added.
     */
    override fun addStatement(statement: Statement) {
        body.add(statement.withParent(this))
        extendPosition(statement)
    }
    /**
     * Null when the body is still empty.
     */
    override fun lastStatement() = body.lastOrNull()
    override fun statements(): List<Statement> = body

    @Derived
    override val hasInlineDeclaration
        get() = type != null && hasInlineDeclaration(
            { indexValue != null && indexValue.isNotEmpty() },
            indexValue)
    /**
     * Null when type is null or indexValue is null or empty; otherwise index "X" gives
     * InlineDeclaration("X", type) if hasInlineDeclaration holds.
     */
    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() = if (hasInlineDeclaration) {
            if (indexValue != null && indexValue.isNotEmpty()) InlineDeclaration(indexValue, type) else null
        } else null
}
