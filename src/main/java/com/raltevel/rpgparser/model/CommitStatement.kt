/*
 * Commit statement with an optional boundary expression, an E-extender flag, and optional error
 * and conditioning indicators.
 */
package com.raltevel.rpgparser.model

data class CommitStatement(val boundary: Expression?,
                           val eExtender: Boolean,
                           override val errorIndicator: Indicator? = null,
                           override var conditionalIndicator: Indicator? = null)
    : Statement(conditionalIndicator), WithErrorIndicator
