/*
 * Models a clear statement over an assignable target, with no-key and all flags. Like the
 * check-reverse statement, it reports an inline declaration only when a type is given and the
 * target is a ReferenceExpr, naming it after that reference's data definition.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class ClearStatement(
    val target: AssignableExpression,
    val noKey: Boolean = false,
    val all: Boolean = false,
    override val type: Type?,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator = conditionalIndicator), WithInlineDeclaration, Typed {
    @Derived
    override val hasInlineDeclaration: Boolean
        get() = this.type != null && this.hasInlineDeclaration(
            { this.target is ReferenceExpr },
            (this.target as? ReferenceExpr)?.dataDefinition?.name ?: ""
        )

    /**
     * Null whenever hasInlineDeclaration is false or the target isn't a reference.
     */
    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() = if (this.hasInlineDeclaration && this.target is ReferenceExpr) InlineDeclaration(
            this.target.dataDefinition.name,
            this.type
        ) else null
}
