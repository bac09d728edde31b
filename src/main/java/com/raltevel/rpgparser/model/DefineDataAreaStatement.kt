/*
 * Statement that binds a result field to a data area and, when a type is given, may declare that
 * field inline. Both derived properties are computed again from resultField and type on each read,
 * and inlineDeclaration depends on hasInlineDeclaration.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class DefineDataAreaStatement(
    val externalDataArea: AssignableExpression?,
    val resultField: AssignableExpression,
    override val type: Type?,
    override var conditionalIndicator: Indicator? = null
) : DefineStatement(), WithInlineDeclaration, Typed {
    /**
     * True only when type is non-null and the shared inline-declaration check passes; the check is
     * given whether resultField is a reference and the referenced definition's name.
     */
    @Derived
    override val hasInlineDeclaration: Boolean
        get() = type != null && hasInlineDeclaration(
            check = { resultField is ReferenceExpr },
            name = if (resultField is ReferenceExpr) resultField.dataDefinition.name else ""
        )

    /**
     * Pairs the referenced definition's name with type and is non-null only when
     * hasInlineDeclaration holds, which already requires a non-null type.
     */
    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() = if (hasInlineDeclaration && resultField is ReferenceExpr) {
            InlineDeclaration(resultField.dataDefinition.name, type)
        } else {
            null
        }
}
