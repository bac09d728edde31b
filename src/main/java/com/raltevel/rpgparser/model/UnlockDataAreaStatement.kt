/*
 * Unlocks the data area named by the expression; without arguments the E-extender defaults to off.
 */
package com.raltevel.rpgparser.model

data class UnlockDataAreaStatement(
    val dataAreaName: Expression,
    /** E-extender flag */
    val eExtender: Boolean = false,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator), WithErrorIndicator
