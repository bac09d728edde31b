/*
 * Statement node that reads the next changed record, optionally into a data structure.
 */
package com.raltevel.rpgparser.model

/**
 * endOfFileIndicator has no default, so every caller must pass it, even as null.
 */
data class ReadNextChangedRecordStatement(
    val recordName: Expression,
    val dataStructure: AssignableExpression?,
    val eExtender: Boolean,
    override val errorIndicator: Indicator? = null,
    override val endOfFileIndicator: Indicator?,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithErrorIndicator, WithEndOfFileIndicator
