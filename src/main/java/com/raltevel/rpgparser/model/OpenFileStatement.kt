/*
 * Statement opening a file expression; the extender flag defaults to off and both indicators to
 * null.
 */
package com.raltevel.rpgparser.model

data class OpenFileStatement(
    val filename: Expression,
    val eExtender: Boolean = false,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithErrorIndicator
