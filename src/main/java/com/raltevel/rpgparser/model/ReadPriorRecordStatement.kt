/*
 * Holds the parsed operands of a read-prior statement, adding optional error and beginning-of-file
 * indicators to Statement.
 */
package com.raltevel.rpgparser.model

/**
 * conditionalIndicator is a mutable var and is also passed to the Statement constructor;
 * dataStructure may be null.
 */
data class ReadPriorRecordStatement(
    val name: Expression,
    val dataStructure: AssignableExpression?,
    val eExtender: Boolean,
    val nExtender: Boolean,
    override val errorIndicator: Indicator? = null,
    override val beginningOfFileIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator), WithErrorIndicator, WithBeginningOfFileIndicator
