/*
 * Models a division statement with its operands, assignable destination, half-adjust flag, result
 * indicators and optional type, and derives any inline declaration of the destination.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class DivisionStatement(
    val dividend: Expression,
    val divisor: Expression,
    val destinationExpression: AssignableExpression,
    val halfAdjustFlag: Boolean,
    override val positiveIndicator: Indicator?,
    override val negativeIndicator: Indicator?,
    override val zeroIndicator: Indicator?,
    override val type: Type? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithPositiveIndicator, WithNegativeIndicator, WithZeroIndicator, WithInlineDeclaration,
    Typed {
    /**
     * This value is computed and not stored. It is false whenever type is null; otherwise it is
     * delegated to hasInlineDeclaration with a ReferenceExpr check and the destination's name.
     */
    @Derived
    override val hasInlineDeclaration: Boolean
        get() {
            return type != null && hasInlineDeclaration(
                {
                    destinationExpression is ReferenceExpr
                },
                if (destinationExpression is ReferenceExpr) { destinationExpression.dataDefinition.name } else { "" }
            )
        }

    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() {
            // The ReferenceExpr check is repeated so destinationExpression smart-casts. The
            // declaration pairs the destination name with type, and is null in every other case.
            return if (hasInlineDeclaration &&
                destinationExpression is ReferenceExpr
            ) {
                InlineDeclaration(destinationExpression.dataDefinition.name, type)
            } else {
                null
            }
        }
}
