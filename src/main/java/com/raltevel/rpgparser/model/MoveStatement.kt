/*
 * Models a move that copies sourceField into targetField, with optional data attributes and a P
 * flag. When a type is given and the target is a reference, the target can be reported as an
 * inline declaration of that type.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

// the direction here is target <- source!
data class MoveStatement(
    val sourceField: Expression,
    val targetField: AssignableExpression,
    val dataAttributes: Expression?,
    val pFlag: Boolean,
    override val type: Type? = null,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator), WithInlineDeclaration, Typed {

    /**
     * False whenever type is null. Otherwise the helper receives a ReferenceExpr test on the
     * target and the target's definition name.
     */
    @Derived override val hasInlineDeclaration: Boolean
        get() = type != null && this.hasInlineDeclaration(
            { targetField is ReferenceExpr },
            if (targetField is ReferenceExpr) targetField.dataDefinition.name else ""
        )

    /**
     * The repeated ReferenceExpr check lets dataDefinition be read through a smart cast. The
     * result is null when no inline declaration applies.
     */
    @Derived override val inlineDeclaration: InlineDeclaration?
        get() =
            if (this.hasInlineDeclaration && targetField is ReferenceExpr) {
                InlineDeclaration(name = targetField.dataDefinition.name, type = this.type)
            } else null

}
