/*
 * Models an array move from a source expression into an assignable target, with an optional type
 * that lets the target be declared inline.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class MoveArrayStatement(
    val sourceField: Expression,
    val targetField: AssignableExpression,
    val pFlag: Boolean,
    override val type: Type? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithInlineDeclaration, Typed {

    // Only a typed move into a plain reference can declare the target inline
    @Derived
    override val hasInlineDeclaration: Boolean
        get() = type != null && hasInlineDeclaration(
            { targetField is ReferenceExpr },
            if (targetField is ReferenceExpr) targetField.dataDefinition.name else ""
        )

    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() = if (hasInlineDeclaration && targetField is ReferenceExpr) {
            // The repeated ReferenceExpr check lets targetField be read as a reference, and type
            // is non-null because hasInlineDeclaration requires it.
            InlineDeclaration(targetField.dataDefinition.name, type)
        } else {
            // For example, a move without a type, or into a non-reference target, declares
            // nothing.
            null
        }
}
