/*
 * Holds one expression and two flags that default to false, and forwards conditionalIndicator to
 * the Statement constructor.
 */
package com.raltevel.rpgparser.model

data class EvalRightAdjStatement(
    val expression: Expression,
    val rFlag: Boolean = false,
    val mFlag: Boolean = false,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator)
