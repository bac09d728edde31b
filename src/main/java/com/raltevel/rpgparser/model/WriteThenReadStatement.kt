/*
 * Statement node holding a format name, an optional data structure, an eExtender flag (false by
 * default) and its indicators.
 */
package com.raltevel.rpgparser.model

data class WriteThenReadStatement(
    val formatName: Expression,
    val dataStructure: AssignableExpression?,
    val eExtender: Boolean = false,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithErrorIndicator
