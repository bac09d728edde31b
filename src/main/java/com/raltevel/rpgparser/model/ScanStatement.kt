package com.raltevel.rpgparser.model

/**
 * Scans the base string for the compare string, optionally storing the outcome in the result.
 */
data class ScanStatement(val compareString: Expression,
                         val baseString: Expression,
                         val result: AssignableExpression?,
                         val errorFlag: Boolean,
                         override val errorIndicator: Indicator? = null,
                         override val foundIndicator: Indicator? = null,
                         override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithErrorIndicator, WithFoundIndicator
