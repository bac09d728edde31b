package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

/***
 * This node is replaced by an inline definition of the field. For example:
 *
 *    C     nullyet        parms  boolIndicator
 *
 * Will be replaced by:
 *
 *    D boolIndicator     s               n
 *    C     nullyet        parms  boolIndicator
 */
interface PlistInlineDeclaration : InlineDeclarationInterface {
    /**
     * Derived from the surrounding tree rather than stored, so it is not a child property.
     */
    @Derived
    override val hasInlineDeclaration: Boolean

    /**
     * Lets the first of several inline uses of a name be the one that supplies the definition.
     */
    @Derived
    val isFirstInlineDeclaration: Boolean
}
