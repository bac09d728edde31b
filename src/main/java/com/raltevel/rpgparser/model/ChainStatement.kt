/*
 * Holds a chain statement's name, optional search argument and receiving data structure, plus
 * no-lock and error flags defaulting to false; indicators default to null, and
 * conditionalIndicator is mutable and passed to Statement.
 */
package com.raltevel.rpgparser.model

data class ChainStatement(
    override val name: Expression,
    override val searchArgument: Expression?,
    val dataStructure: AssignableExpression?,
    val noLockFlag: Boolean = false,
    val errorFlag: Boolean = false,
    override val numberIndicator: Indicator? = null,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithSearchArgument, WithErrorIndicator, WithNumberIndicator
