/*
 * Holds an array expression, an assignable result target, a half-adjust flag (false by default)
 * and an optional conditioning indicator passed on to Statement.
 */
package com.raltevel.rpgparser.model

data class SumArrayStatement(val array: Expression, val result: AssignableExpression,
                             val halfAdjustFlag: Boolean = false,
                             override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator)
