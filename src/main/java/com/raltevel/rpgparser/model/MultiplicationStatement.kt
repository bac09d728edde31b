/*
 * Models a multiplication that stores multiplicand times multiplier into destinationExpression,
 * with a half-adjust flag and optional positive, negative and zero indicators. An explicit type
 * lets a referenced destination be exposed as an inline declaration.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

// the direction here is result <- multiplicand * multiplier!
data class MultiplicationStatement(
    val multiplicand: Expression,
    val multiplier: Expression,
    val destinationExpression: AssignableExpression,
    val halfAdjustFlag: Boolean,
    override val positiveIndicator: Indicator?,
    override val negativeIndicator: Indicator?,
    override val zeroIndicator: Indicator?,
    override val type: Type? = null,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator),
    WithPositiveIndicator,
    WithNegativeIndicator,
    WithZeroIndicator,
    WithInlineDeclaration,
    Typed
{
    // Requires a non-null type. The helper then gets a ReferenceExpr test on the destination and
    // that destination's definition name.
    @Derived override val hasInlineDeclaration: Boolean
        get() = type != null && this.hasInlineDeclaration(
            { destinationExpression is ReferenceExpr },
            if (destinationExpression is ReferenceExpr) destinationExpression.dataDefinition.name else ""
        )

    // Null unless hasInlineDeclaration holds and the destination is a ReferenceExpr.
    @Derived override val inlineDeclaration: InlineDeclaration?
        get() =
            if (this.hasInlineDeclaration && destinationExpression is ReferenceExpr) {
                // Takes the name from the destination's data definition and the type from this
                // statement.
                InlineDeclaration(name = destinationExpression.dataDefinition.name, type = this.type)
            } else null
}
