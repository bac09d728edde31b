/*
 * Statement holding a value expression, an assignable root target, and a half-adjust flag off by
 * default.
 */
package com.raltevel.rpgparser.model

data class SquareRootStatement(
    val value: Expression,
    val root: AssignableExpression,
    val halfAdjustFlag: Boolean = false,
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator)
