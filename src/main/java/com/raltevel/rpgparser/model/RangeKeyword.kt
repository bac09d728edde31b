/*
 * Keyword node holding the low and high bound expressions of a range.
 */
package com.raltevel.rpgparser.model

data class RangeKeyword(val low: Expression, val high: Expression) : Keyword()
