/*
 * Holds the source and assignable target of a high-to-low zone move.
 */
package com.raltevel.rpgparser.model

data class MoveHighToLowZoneStatement(
    val sourceField: Expression,
    val targetField: AssignableExpression,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator)
