/*
 * Keyword holding an optional edit code and an optional figurative constant.
 */
package com.raltevel.rpgparser.model

data class EditCodeKeyword(val editCode: EditCode? = null, val symbol: FigurativeConst? = null) : Keyword()
