package com.raltevel.rpgparser.model

/**
 * Deletes a record.
 */
data class DeleteRecordStatement(
    override val name: Expression,
    override val searchArgument: Expression?,
    val errorFlag: Boolean,
    override val numberIndicator: Indicator? = null,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator), WithSearchArgument, WithErrorIndicator, WithNumberIndicator
