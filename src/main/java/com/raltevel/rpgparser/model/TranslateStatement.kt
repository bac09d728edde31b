/*
 * Statement node holding the translation operands, an optional assignable result, the E and P
 * extender flags, and optional error and conditional indicators. Both derived properties depend on
 * type: with no type, hasInlineDeclaration is false and inlineDeclaration is null.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class TranslateStatement(
    val fromValue: Expression,
    val toValue: Expression,
    val sourceValue: Expression,
    val result: AssignableExpression?,
    val eExtender: Boolean,
    val pExtender: Boolean,
    override val errorIndicator: Indicator? = null,
    override val type: Type? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithInlineDeclaration, WithErrorIndicator, Typed {
    @Derived
    override val hasInlineDeclaration: Boolean
        get() = type != null && hasInlineDeclaration(
            { result is ReferenceExpr },
            if (result is ReferenceExpr) {
                result.dataDefinition.name
            } else {
                ""
            }
        )

    @Derived
    override val inlineDeclaration
        get() = if (hasInlineDeclaration && result is ReferenceExpr) {
            InlineDeclaration(result.dataDefinition.name, type)
        } else {
            null
        }
}
