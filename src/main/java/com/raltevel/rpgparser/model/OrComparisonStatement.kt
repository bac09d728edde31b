/*
 * Statement pairing left and right expressions with a comparison type.
 */
package com.raltevel.rpgparser.model

data class OrComparisonStatement(
    val left: Expression,
    val right: Expression,
    val comparisonType: ComparisonType,
) : Statement()
