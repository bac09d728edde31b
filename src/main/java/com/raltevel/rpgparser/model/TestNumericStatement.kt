/*
 * Models a TESTN statement node holding the tested character field, three optional result
 * indicators, an optional type and a conditional indicator. Its two derived properties work
 * together: the first decides whether the statement also declares its field inline, and the second
 * builds that declaration from the referenced field's name and the statement's type.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

/**
 * TESTN(E).
 */
data class TestNumericStatement(
    val characterField: Expression,
    override val numericIndicator: Indicator?,
    override val numericAndBlankIndicator: Indicator?,
    override val blanksIndicator: Indicator?,
    override val type: Type? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator),
    WithInlineDeclaration, WithNumericIndicator, WithNumericAndBlankIndicator,
    WithBlanksIndicator, Typed {

    /**
     * Short-circuits to false when type is null, so the helper runs only for typed statements; the
     * reference test is passed as a lambda, and the field's name is passed only for a
     * ReferenceExpr.
     */
    @Derived
    override val hasInlineDeclaration: Boolean
        get() = type != null &&
            hasInlineDeclaration(
                { characterField is ReferenceExpr },
                if (characterField is ReferenceExpr) characterField.dataDefinition.name else ""
            )

    /**
     * Rechecks ReferenceExpr so the smart cast permits reading dataDefinition, giving null for any
     * other field even if the flag is true.
     */
    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() =
            if (!hasInlineDeclaration || characterField !is ReferenceExpr) {
                null
            } else {
                InlineDeclaration(characterField.dataDefinition.name, type)
            }
}
