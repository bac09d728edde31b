/*
 * Models closing the file named by an expression, with an E extender flag and an optional error
 * indicator, both off by default.
 */
package com.raltevel.rpgparser.model

data class CloseFilesStatement(
    val filename: Expression,
    val eExtender: Boolean = false,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator = conditionalIndicator), WithErrorIndicator
