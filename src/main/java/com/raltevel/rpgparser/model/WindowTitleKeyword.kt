/*
 * Window title keyword with every part optional: title and color are nullable, and both lists
 * default to empty.
 */
package com.raltevel.rpgparser.model

data class WindowTitleKeyword(val title: Expression? = null, val color: Color? = null, val displayAttributes: List<String> = emptyList(), val alignment: List<FigurativeConst> = emptyList()) : Keyword()
