/*
 * Statement that compares two expressions by a comparison type and names an optional label,
 * guarded by an optional conditioning indicator.
 */
package com.raltevel.rpgparser.model

data class CompareAndBranch(val left: Expression,
                            val right: Expression,
                            val comparisonType: ComparisonType,
                            val label: String?,
                            override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator)
