/*
 * Holds a data area write: the target expression, the lock and E-extender flags, and optional
 * error and conditional indicators.
 */
package com.raltevel.rpgparser.model

data class WriteDataAreaStatement(
    val dataAreaName: Expression,
    val lock: Boolean,
    val eExtender: Boolean = false,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator), WithErrorIndicator
