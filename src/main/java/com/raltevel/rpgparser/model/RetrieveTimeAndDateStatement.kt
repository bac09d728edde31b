/*
 * Statement writing into targetField that may declare it inline with type; inlineDeclaration is
 * built only when hasInlineDeclaration holds.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class RetrieveTimeAndDateStatement(
    val targetField: AssignableExpression,
    override val type: Type?,
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator), WithInlineDeclaration, Typed {
    /**
     * True only if type is set and the helper, given a ReferenceExpr test and the target's name,
     * agrees.
     */
    @Derived
    override val hasInlineDeclaration: Boolean
        get() = type != null && hasInlineDeclaration(
            { targetField is ReferenceExpr },
            if (targetField is ReferenceExpr) {
                targetField.dataDefinition.name
            } else {
                ""
            },
        )

    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() =
            if (hasInlineDeclaration && targetField is ReferenceExpr) {
                InlineDeclaration(targetField.dataDefinition.name, type)
            } else {
                null
            }
}
