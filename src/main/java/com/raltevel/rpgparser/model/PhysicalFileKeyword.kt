/*
 * Keyword holding a list of names, each a NameWithLibraryExpr.
 */
package com.raltevel.rpgparser.model

data class PhysicalFileKeyword(
    val names: List<NameWithLibraryExpr>
    ) : Keyword() {
}
