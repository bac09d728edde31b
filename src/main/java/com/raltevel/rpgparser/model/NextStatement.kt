/*
 * Holds a statement's optional filename expression, required programDevice expression, eExtender
 * flag, and error and conditioning indicators.
 */
package com.raltevel.rpgparser.model

/**
 * conditionalIndicator is a var handed to Statement, so it can be reassigned after construction.
 */
data class NextStatement(
    val filename: Expression?,
    val programDevice: Expression,
    val eExtender: Boolean = false,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null) : Statement(conditionalIndicator), WithErrorIndicator
