/*
 * Models storing a remainder into an assignable destination, optionally conditioned by an
 * indicator. With a type set, a reference destination can be declared inline under its data
 * definition's name.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class MoveRemainderStatement(
    val destinationExpression: AssignableExpression,
    override val type: Type? = null,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator), WithInlineDeclaration, Typed {
    /**
     * Short-circuits to false without a type; otherwise the shared check receives the reference
     * test and the destination name, empty for non-references.
     */
    @property:Derived
    override val hasInlineDeclaration: Boolean
        get() = type != null && hasInlineDeclaration({
            destinationExpression is ReferenceExpr
        }, if (destinationExpression is ReferenceExpr) destinationExpression.dataDefinition.name else "")

    /**
     * Rechecks the reference cast so the name can be read.
     */
    @property:Derived
    override val inlineDeclaration: InlineDeclaration?
        get() = if (hasInlineDeclaration && destinationExpression is ReferenceExpr) {
            InlineDeclaration(destinationExpression.dataDefinition.name, type)
        } else {
            null
        }
}
