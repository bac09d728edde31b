/*
 * Keyword node holding an optional figurative constant that is null by default.
 */
package com.raltevel.rpgparser.model

data class UniqueKeyword(val nullValuesAreDuplicates: FigurativeConst? = null) : Keyword()
