/*
 * Immutable statement node for a read-equal-key operation; conditionalIndicator is the only var,
 * so it can be set after construction.
 */
package com.raltevel.rpgparser.model

/**
 * Omitted arguments default to false for errorFlag and nFlag and to null for both indicators;
 * searchArgument and dataStructure may be null.
 */
data class ReadEqualKeyStatement(
    override val searchArgument: Expression?,
    override val name: Expression,
    val dataStructure: AssignableExpression?,
    val errorFlag: Boolean = false,
    val nFlag: Boolean = false,
    override val errorIndicator: Indicator? = null,
    override val endOfFileIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithSearchArgument, WithErrorIndicator, WithEndOfFileIndicator
