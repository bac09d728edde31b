/*
 * Holds a low-to-low-zone move from a source into an assignable target, optionally
 * indicator-conditioned.
 */
package com.raltevel.rpgparser.model

data class MoveLowToLowZoneStatement(
    val sourceField: Expression,
    val targetField: AssignableExpression,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator)
