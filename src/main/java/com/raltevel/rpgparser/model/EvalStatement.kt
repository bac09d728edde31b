/*
 * Like EvalRightAdjStatement but with an extra hFlag; all three flags default to false and the
 * indicator to null.
 */
package com.raltevel.rpgparser.model

data class EvalStatement(
    val expression: Expression,
    val hFlag: Boolean = false,
    val rFlag: Boolean = false,
    val mFlag: Boolean = false,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator)
