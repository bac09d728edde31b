/*
 * Models an add statement with two operand expressions and an assignable result, and derives
 * whether a typed result reference counts as an inline declaration.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class AddStatement(
    val left: Expression,
    val right: Expression,
    val result: AssignableExpression,
    val halfAdjustFlag: Boolean = false,
    override val type: Type? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), Typed, WithInlineDeclaration {
    /**
     * True only when a type is set and the shared check accepts both whether result is a
     * ReferenceExpr and its definition's name.
     */
    @Derived
    override val hasInlineDeclaration: Boolean
        get() = type != null &&
            hasInlineDeclaration({ result is ReferenceExpr }, (result as? ReferenceExpr)?.dataDefinition?.name ?: "")

    @Derived
    override val inlineDeclaration: InlineDeclaration?
        /* TODO SYMTAB how to handle complex assignable expressions?*/
        get() = if (hasInlineDeclaration && result is ReferenceExpr)
            InlineDeclaration(result.dataDefinition.name, type) else null
}
