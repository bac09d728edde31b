/*
 * Models a statement that joins a string onto a prefix and stores it in an assignable result,
 * optionally padded, and derives an inline declaration for that result.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class ConcatenateStringsStatement(
    val stringToAdd: Expression,
    val prefixString: Expression,
    val result: AssignableExpression,
    val withPadding: Boolean,
    override val type: Type?,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithInlineDeclaration, Typed {
    /**
     * False whenever type is null; otherwise the shared helper decides from whether result is a
     * reference and from its name.
     */
    @Derived
    override val hasInlineDeclaration: Boolean
        get() = type != null &&
            hasInlineDeclaration(
                { result is ReferenceExpr },
                if (result is ReferenceExpr) result.dataDefinition.name else ""
            )

    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() {
            // Checks ReferenceExpr again so that result can be smart-cast to read its data
            // definition name.
            return if (hasInlineDeclaration && result is ReferenceExpr) {
                InlineDeclaration(result.dataDefinition.name, type)
            } else {
                null
            }
        }
}
