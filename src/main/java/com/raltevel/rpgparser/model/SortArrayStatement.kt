/*
 * Statement that sorts an array expression, ascending by default, with an optional conditional
 * indicator.
 */
package com.raltevel.rpgparser.model

data class SortArrayStatement(
    val array: Expression,
    val sortingOrder: SortingOrder = SortingOrder.ASCENDING,
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator)
