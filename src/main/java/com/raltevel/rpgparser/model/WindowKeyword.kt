/*
 * Window keyword whose start expressions and sizes stay null when omitted; restrictCursor and
 * messageLine are mutable and default to true.
 */
package com.raltevel.rpgparser.model

data class WindowKeyword(
    val startLines: Expression? = null,
    val startPositions: Expression? = null,
    val windowLines: Int? = null,
    val windowPositions: Int? = null,
    var restrictCursor: Boolean = true,
    var messageLine: Boolean = true
) : Keyword()
