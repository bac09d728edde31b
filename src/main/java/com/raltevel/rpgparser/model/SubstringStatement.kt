/*
 * Models a substring statement as a conditionally run, typed statement whose assignable result may
 * also declare a new variable inline when it is a ReferenceExpr.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class SubstringStatement(
    val length: Expression? = null,
    val sourceString: Expression? = null,
    val startFromSource: Expression? = null,
    val result: AssignableExpression,
    val withPadding: Boolean = false,
    val errorFlag: Boolean,
    override val errorIndicator: Indicator? = null,
    override val type: Type?,
    override var conditionalIndicator: Indicator? = null)
    : Statement(conditionalIndicator), WithInlineDeclaration, WithErrorIndicator, Typed {

    /**
     * Requires a non-null type first, then defers to the shared hasInlineDeclaration check using
     * the result's data definition name.
     */
    @Derived
    override val hasInlineDeclaration get() = type != null && hasInlineDeclaration(check = { result is ReferenceExpr },
        name = if (result is ReferenceExpr) {result.dataDefinition.name} else ""
    )

    @Derived
    override val inlineDeclaration
        get() = if (hasInlineDeclaration && result is ReferenceExpr)
            /**
             * Null unless an inline declaration exists; the declared name comes from the result's
             * data definition.
             */
            InlineDeclaration(result.dataDefinition.name, type) else null
}
