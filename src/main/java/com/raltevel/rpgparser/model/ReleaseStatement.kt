/*
 * Models a release statement as filename and program device expressions, an E-extender flag and
 * optional error and conditional indicators.
 */
package com.raltevel.rpgparser.model

data class ReleaseStatement(
    val filename: Expression,
    val programDevice: Expression,
    /** Indicates if the E-extender has been specified */
    val eExtender: Boolean = false,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator), WithErrorIndicator
