/*
 * Statement node with an optional target expression and an optional conditioning indicator.
 */
package com.raltevel.rpgparser.model

data class ExceptStatement(
    val target: Expression?,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator)
