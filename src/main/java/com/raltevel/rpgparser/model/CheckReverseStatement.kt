/*
 * Models a reverse-check statement in the parsed program tree. It holds the comparator and start
 * expressions, an optional result field, the E extender flag and optional error and found
 * indicators. When a type is supplied and the result field is a reference, the two derived
 * properties expose that reference as an inline declaration.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class CheckReverseStatement(
    val comparatorString: Expression,
    val start: Expression,
    val resultField: Expression?,
    val eExtender: Boolean,
    override val errorIndicator: Indicator? = null,
    override val foundIndicator: Indicator? = null,
    override val type: Type? = null,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator = conditionalIndicator), WithInlineDeclaration, WithErrorIndicator,
    WithFoundIndicator, Typed {
    /**
     * True only when a type is set and the inherited helper accepts both the check that
     * resultField is a ReferenceExpr and the name of that reference's data definition.
     */
    @Derived
    override val hasInlineDeclaration: Boolean
        get() = this.type != null && this.hasInlineDeclaration(
            { this.resultField is ReferenceExpr },
            (this.resultField as? ReferenceExpr)?.dataDefinition?.name ?: ""
        )

    /**
     * Null unless hasInlineDeclaration holds; the repeated is-check lets resultField be smart-cast
     * to read its definition name.
     */
    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() = if (this.hasInlineDeclaration && this.resultField is ReferenceExpr) InlineDeclaration(
            this.resultField.dataDefinition.name,
            this.type
        ) else null
}
