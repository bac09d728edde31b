/*
 * Data-class model node holding a name expression, an optional search argument, an error flag and
 * optional result indicators.
 */
package com.raltevel.rpgparser.model

/**
 * errorFlag has no default, so callers must always pass it; conditionalIndicator is a var and is
 * also handed to the Statement constructor.
 */
data class SetGreaterThanRecordStatement(override val name: Expression,
                                         override val searchArgument: Expression?,
                                         val errorFlag: Boolean,
                                         override val numberIndicator: Indicator? = null,
                                         override val errorIndicator: Indicator? = null,
                                         override var conditionalIndicator: Indicator? = null) : Statement(conditionalIndicator), WithSearchArgument, WithErrorIndicator, WithNumberIndicator
