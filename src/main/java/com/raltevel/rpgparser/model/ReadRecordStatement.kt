/*
 * Holds the parsed operands of a read statement, adding optional error and end-of-file indicators
 * to Statement.
 */
package com.raltevel.rpgparser.model

/**
 * Both boolean flags default to false, so only name and dataStructure must be given; dataStructure
 * may be null.
 */
data class ReadRecordStatement(
    val name: Expression,
    val dataStructure: AssignableExpression?,
    val noLockFlag: Boolean = false,
    val errorFlag: Boolean = false,
    override val errorIndicator: Indicator? = null,
    override val endOfFileIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator), WithErrorIndicator, WithEndOfFileIndicator
