/*
 * Holds a low-to-high-zone move from a source into an assignable target, optionally
 * indicator-conditioned.
 */
package com.raltevel.rpgparser.model

data class MoveLowToHighZoneStatement(
    val sourceField: Expression,
    val targetField: AssignableExpression,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator)
