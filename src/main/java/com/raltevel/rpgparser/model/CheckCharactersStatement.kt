/*
 * Holds comparator and base string expressions, plus an optional start, an assignable result-index
 * target and a conditional indicator, each null by default.
 */
package com.raltevel.rpgparser.model

data class CheckCharactersStatement(
    val comparatorString: Expression,
    val baseString: Expression,
    val start: Expression? = null,
    val resultingIndex: AssignableExpression? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator)
