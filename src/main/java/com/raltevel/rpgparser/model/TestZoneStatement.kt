/*
 * Models a TESTZ statement node with the tested field, three optional indicators, an optional type
 * and a conditional indicator. As in the numeric test, it derives an inline declaration when a
 * type is given and the field is a reference.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

/**
 * TESTZ(E).
 */
data class TestZoneStatement(
    val characterField: Expression,
    val aiIndicator: Indicator?,
    val jrIndicator: Indicator?,
    val xxIndicator: Indicator?,
    override val type: Type? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithInlineDeclaration, Typed {

    /**
     * False whenever type is null, without invoking the helper.
     */
    @Derived
    override val hasInlineDeclaration: Boolean
        get() = type != null &&
            hasInlineDeclaration(
                { characterField is ReferenceExpr },
                if (characterField is ReferenceExpr) characterField.dataDefinition.name else ""
            )

    /**
     * Same condition as the numeric test with the branches swapped, so the result is unchanged.
     */
    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() =
            if (hasInlineDeclaration && characterField is ReferenceExpr) {
                InlineDeclaration(characterField.dataDefinition.name, type)
            } else {
                null
            }
}
