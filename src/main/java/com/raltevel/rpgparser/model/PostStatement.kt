/*
 * Statement node whose operands and indicators are all optional.
 */
package com.raltevel.rpgparser.model

/**
 * Every operand defaults to null and the extender flag to false, so callers pass only what the
 * statement actually has.
 */
data class PostStatement(val filename: Expression? = null,
                         val programDevice: Expression? = null,
                         val infdsName: Expression? = null,
                         val eExtender: Boolean = false,
                         override val errorIndicator: Indicator? = null,
                         override var conditionalIndicator: Indicator? = null) : Statement(conditionalIndicator), WithErrorIndicator
