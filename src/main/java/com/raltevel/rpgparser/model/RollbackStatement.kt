/*
 * Models a rollback statement with its eExtender flag, an optional error indicator and a mutable
 * conditioning indicator that is passed to Statement.
 */
package com.raltevel.rpgparser.model

data class RollbackStatement(
    val eExtender: Boolean,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithErrorIndicator
