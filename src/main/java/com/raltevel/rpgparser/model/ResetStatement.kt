/*
 * Models a reset statement: a name expression, noKey, all and errorFlag flags, and optional
 * indicators.
 */
package com.raltevel.rpgparser.model

data class ResetStatement(
    val name: Expression,
    val noKey: Boolean,
    val all: Boolean,
    val errorFlag: Boolean,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator), WithErrorIndicator
