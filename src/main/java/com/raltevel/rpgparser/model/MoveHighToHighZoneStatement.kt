/*
 * Holds the source and assignable target of a high-to-high zone move.
 */
package com.raltevel.rpgparser.model

data class MoveHighToHighZoneStatement(
    val sourceField: Expression,
    val targetField: AssignableExpression,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator)
