/*
 * Statement holding length and pointer expressions, an eExtender flag defaulting to false, and
 * optional error and conditional indicators.
 */
package com.raltevel.rpgparser.model

data class AllocateStorageStatement(
        val length: Expression,
        val pointer: Expression,
        val eExtender: Boolean = false,
        override val errorIndicator: Indicator? = null,
        override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithErrorIndicator
