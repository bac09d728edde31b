/*
 * Contract for nodes that report whether they carry an inline declaration; the flag is annotated
 * @Derived.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

interface InlineDeclarationInterface {
    @Derived
    val hasInlineDeclaration: Boolean
}
