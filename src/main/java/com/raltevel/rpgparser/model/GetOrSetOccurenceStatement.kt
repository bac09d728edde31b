/*
 * Statement node that pairs a data-structure expression with an optional occurrence value and an
 * optional assignable result.
 */
package com.raltevel.rpgparser.model

/**
 * Either nullable field may be absent, and extenders default to an empty list.
 */
data class GetOrSetOccurenceStatement(
    val occurenceValue: Expression?,
    val dataStructure: Expression,
    val result: AssignableExpression?,
    val extenders: List<Char> = emptyList(),
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator), WithErrorIndicator
