/*
 * Holds the operands of a zero-and-add statement: an addend, an assignable sum, a half-adjust flag
 * and an optional conditioning indicator. When a type is given, the sum may declare its field
 * inline, which the two derived properties report.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class ZeroAndAddStatement(
    val addend: Expression,
    val sum: AssignableExpression,
    val halfAdjustFlag: Boolean = false,
    override val type: Type? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithInlineDeclaration, Typed {

    /**
     * False without a type; otherwise the shared check receives a reference test on the sum and
     * the referenced name.
     */
    @Derived
    override val hasInlineDeclaration
        get() = type != null && hasInlineDeclaration({ sum is ReferenceExpr }, (sum as? ReferenceExpr)?.dataDefinition?.name ?: "")

    /**
     * Pairs the sum's name with the type only when the derived flag holds, else null.
     */
    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() =
            if (hasInlineDeclaration && sum is ReferenceExpr)
                /**
                 * The smart cast holds here because the condition already checked the sum is
                 * a reference.
                 */
                InlineDeclaration(sum.dataDefinition.name, type)
            else
                null
}
