/*
 * Models a return statement whose value may be null, with a mutable conditioning indicator that is
 * handed to Statement.
 */
package com.raltevel.rpgparser.model

data class ReturnStatement(
    val value: Expression?,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator)
