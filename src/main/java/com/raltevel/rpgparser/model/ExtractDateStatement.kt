/*
 * Statement node that extracts a duration into an assignable target, with optional error and
 * conditional indicators.
 */
package com.raltevel.rpgparser.model

data class ExtractDateStatement(
    val duration: DurationExpr,
    val target: AssignableExpression,
    val eExtender: Boolean,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithErrorIndicator
