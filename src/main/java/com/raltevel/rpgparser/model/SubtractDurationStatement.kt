/*
 * Models subtracting a duration from a time into an assignable destination.
 */
package com.raltevel.rpgparser.model

data class SubtractDurationStatement(
    val originalTime: Expression,
    val subtractedTime: Expression,
    val destinationExpr: AssignableExpression,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator)
