/*
 * A keyword holding the overlaid name expression and an optional start position, which is null
 * when absent.
 */
package com.raltevel.rpgparser.model

data class OverlayKeyword(val name: Expression, val startPos: Expression? = null) : Keyword()
