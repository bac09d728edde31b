/*
 * Models a key-part definition whose inline declaration is derived from its key and type.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

/**
 * Defines a part of a key.
 */
data class DefinePartsOfKeyStatement(
    val key: AssignableExpression,
    val indicator: String?,
    override val type: Type?,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithInlineDeclaration, Typed {

    /**
     * Needs a non-null type and the helper's approval, given whether the key is a reference.
     */
    @Derived
    override val hasInlineDeclaration: Boolean
        get() = type != null && hasInlineDeclaration({key is ReferenceExpr}, (key as? ReferenceExpr)?.dataDefinition?.name ?: "")

    /**
     * Only reference keys yield a declaration.
     */
    @Derived
    override val inlineDeclaration:InlineDeclaration?
        get() = if (hasInlineDeclaration && key is ReferenceExpr) InlineDeclaration(key.dataDefinition.name, type) else null
}
