/*
 * Holds a statement with a file expression, two flags that default to false, and two optional
 * indicators.
 */
package com.raltevel.rpgparser.model

data class ForceEndOfDataStatement(
    var filename: Expression,
    val noLockFlag: Boolean = false,
    val errorFlag: Boolean = false,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithErrorIndicator
