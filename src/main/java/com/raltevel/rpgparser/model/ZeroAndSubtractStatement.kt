/*
 * Holds the operands of a zero-and-subtract statement: a subtrahend, an assignable difference, a
 * half-adjust flag, optional positive, negative and zero result indicators, and a conditioning
 * indicator. When a type is given, the difference may declare its field inline, reported through
 * two derived properties.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class ZeroAndSubtractStatement(
    val subtraend: Expression,
    val difference: AssignableExpression,
    val halfAdjustFlag: Boolean,
    override val positiveIndicator: Indicator?,
    override val negativeIndicator: Indicator?,
    override val zeroIndicator: Indicator?,
    override val type: Type? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithPositiveIndicator, WithNegativeIndicator, WithZeroIndicator, WithInlineDeclaration, Typed {

    /**
     * False without a type; otherwise the shared check gets a reference test on the difference and
     * its name.
     */
    @Derived
    override val hasInlineDeclaration
        get() = type != null && hasInlineDeclaration({ difference is ReferenceExpr }, (difference as? ReferenceExpr)?.dataDefinition?.name ?: "")

    /**
     * Yields a declaration of the difference's name and type only when the flag above holds.
     */
    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() =
            if (hasInlineDeclaration && difference is ReferenceExpr)
                /**
                 * The reference check in the condition smart-casts the difference, so its
                 * name is read directly.
                 */
                InlineDeclaration(difference.dataDefinition.name, type)
            else
                null
}
