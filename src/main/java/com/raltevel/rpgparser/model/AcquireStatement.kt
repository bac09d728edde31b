/*
 * An ACQUIRE operation naming a device and a workstation file, with an optional error indicator.
 */
package com.raltevel.rpgparser.model

data class AcquireStatement(
    val device: Expression,
    val workstnFile: Expression,
    /** E-extender flag */
    val eExtender: Boolean,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator), WithErrorIndicator
