/*
 * Represents a keyword that pairs a relational operator with the expression it compares against.
 */
package com.raltevel.rpgparser.model

data class ComparisonKeyword(val operator: RelationalOperator, val value: Expression) : Keyword()
