/*
 * Statement that compares two expressions by a ComparisonType, with an optional mutable
 * conditional indicator passed to the Statement base.
 */
package com.raltevel.rpgparser.model

data class AndComparisonStatement(
    val left: Expression,
    val right: Expression,
    val comparisonType: ComparisonType,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator)
