/*
 * Models retrieving a data area by name, with lock and E-extender flags and optional indicators.
 */
package com.raltevel.rpgparser.model

data class RetrieveDataAreaStatement(
    val dataAreaName: Expression,
    val lock: Boolean,
    /** E-extender flag */
    val eExtender: Boolean = false,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator), WithErrorIndicator
