/*
 * Holds a bit-number expression and a character field, with optional off, on and equal indicators
 * and an optional type. Two derived properties work as a pair: hasInlineDeclaration decides
 * whether the field declares itself inline, and inlineDeclaration builds that declaration only
 * when the check passes.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class TestBitsStatement(val bitNumbers: Expression,
                             val characterField: AssignableExpression,
                             override val offIndicator: Indicator? = null,
                             override val onIndicator: Indicator? = null,
                             override val equalIndicator: Indicator? = null,
                             override val type: Type? = null,
                             override var conditionalIndicator: Indicator? = null

) : Statement(conditionalIndicator), WithInlineDeclaration, WithEqualIndicator, WithOnIndicator, WithOffIndicator, Typed {
    /**
     * True only when type is set and the inherited helper accepts the field as a ReferenceExpr. A
     * field that is not a reference passes an empty name.
     */
    @Derived
    override val hasInlineDeclaration: Boolean
        get() = type != null && hasInlineDeclaration({ characterField is ReferenceExpr },
                if (characterField is ReferenceExpr) characterField.dataDefinition.name else "")

    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() = if (hasInlineDeclaration && characterField is ReferenceExpr)
            /**
             * Uses the referenced definition's name with this statement's type, which cannot be
             * null here because hasInlineDeclaration already required it.
             */
            InlineDeclaration(characterField.dataDefinition.name, type)
        else null
}
