/*
 * Statement node that writes a named record, optionally from a data structure, and carries error,
 * end-of-file and conditional indicators.
 */
package com.raltevel.rpgparser.model

data class WriteRecordStatement(
    val name: Expression,
    val dataStructure: AssignableExpression?,
    val errorFlag: Boolean,
    override val errorIndicator: Indicator? = null,
    override val endOfFileIndicator: Indicator?,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithErrorIndicator, WithEndOfFileIndicator
