/*
 * Holds the field to test, an optional format, extender characters, an optional error indicator
 * and a mutable type. The derived pair decides whether the tested field declares itself inline and
 * builds that declaration.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class TestDateTimeStatement(val format: Expression?,
                                 val fieldToTest: Expression,
                                 val extenders: List<Char> = emptyList(),
                                 override val errorIndicator: Indicator? = null,
                                 var type: Type?,
                                 override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithInlineDeclaration, WithErrorIndicator {
    /**
     * Needs a non-null type and a ReferenceExpr field. Any other field passes an empty name to the
     * helper.
     */
    @Derived
    override val hasInlineDeclaration: Boolean
        get() = type != null && hasInlineDeclaration({ fieldToTest is ReferenceExpr },
                if (fieldToTest is ReferenceExpr) fieldToTest.dataDefinition.name else "")

    /**
     * Returns null unless hasInlineDeclaration holds. The repeated is-check lets Kotlin smart-cast
     * fieldToTest to read its name.
     */
    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() = if (hasInlineDeclaration && fieldToTest is ReferenceExpr)
            InlineDeclaration(fieldToTest.dataDefinition.name, type)
        else null
}
