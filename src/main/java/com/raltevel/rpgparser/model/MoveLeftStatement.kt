/*
 * Models a move-left of a source expression into an assignable target, with optional data
 * attributes, a flag and a conditioning indicator; when a type is given and the target is a
 * reference, it also declares that target inline.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class MoveLeftStatement(
    val dataAttributes: Expression?,
    val sourceField: Expression,
    val targetField: AssignableExpression,
    val pFlag: Boolean,
    override val type: Type? = null,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator), WithInlineDeclaration, Typed {
    /**
     * Needs a type; the shared check gets a reference test and the target's name, or an empty name
     * when the target is not a reference.
     */
    @property:Derived
    override val hasInlineDeclaration: Boolean
        get() = type != null && hasInlineDeclaration({targetField is ReferenceExpr }, if (targetField is ReferenceExpr) targetField.dataDefinition.name else "")

    @property:Derived
    override val inlineDeclaration: InlineDeclaration?
        get() = if (hasInlineDeclaration && targetField is ReferenceExpr) {
            InlineDeclaration(targetField.dataDefinition.name, type)
        } else {
            null
        }
}
