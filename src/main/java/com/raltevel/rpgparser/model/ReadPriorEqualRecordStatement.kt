/*
 * Statement node that reads a prior record matching an optional search argument, with no-lock and
 * error flags.
 */
package com.raltevel.rpgparser.model

/**
 * Here name comes before searchArgument, and neither flag nor endOfFileIndicator has a default, so
 * callers must pass all of them.
 */
data class ReadPriorEqualRecordStatement(
    override val name: Expression,
    override val searchArgument: Expression?,
    val dataStructure: AssignableExpression?,
    val noLockFlag: Boolean,
    val errorFlag: Boolean,
    override val errorIndicator: Indicator? = null,
    override val endOfFileIndicator: Indicator?,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator),
        WithSearchArgument,
        WithErrorIndicator,
        WithEndOfFileIndicator
