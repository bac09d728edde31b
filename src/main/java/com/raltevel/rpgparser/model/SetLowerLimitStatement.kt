/*
 * Model node with the same fields as SetGreaterThanRecordStatement plus an equal indicator,
 * exposed through WithEqualIndicator.
 */
package com.raltevel.rpgparser.model

/**
 * Here searchArgument comes before name, so positional calls differ from
 * SetGreaterThanRecordStatement, and errorFlag defaults to false.
 */
data class SetLowerLimitStatement(override val searchArgument: Expression?,
                                  override val name: Expression,
                                  val errorFlag: Boolean = false,
                                  override val numberIndicator: Indicator? = null,
                                  override val errorIndicator: Indicator? = null,
                                  override val equalIndicator: Indicator? = null,
                                  override var conditionalIndicator: Indicator? = null) : Statement(conditionalIndicator), WithSearchArgument, WithErrorIndicator, WithNumberIndicator, WithEqualIndicator
