/*
 * Keyword taking up to two figurative constants; each defaults to null when omitted.
 */
package com.raltevel.rpgparser.model

data class SubfileEndKeyword(val firstParam: FigurativeConst? = null, val secondParam: FigurativeConst? = null) : Keyword()
