/*
 * Models a statement that frees storage through a pointer expression, with optional extender
 * characters, an error indicator and a conditioning indicator.
 */
package com.raltevel.rpgparser.model

data class DeallocateStorageStatement(
    val pointerName: Expression,
    val extenders: List<Char> = emptyList(),
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithErrorIndicator {
}
