package com.raltevel.rpgparser.model

/**
 * The duration is added to base and the result assigned to result.
 */
data class AddDurationStatement(
    val durationField: Expression?,
    val base: Expression,
    val result: AssignableExpression,
    val mustHalt: Boolean,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator), WithErrorIndicator
