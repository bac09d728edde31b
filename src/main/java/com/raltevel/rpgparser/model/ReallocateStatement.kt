package com.raltevel.rpgparser.model

/**
 * Changes the size of the storage area pointed to by a pointer variable.
 */
data class ReallocateStatement(
    val length: Expression,
    val pointerName: Expression,
    val eExtender: Boolean = false,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator), WithErrorIndicator
