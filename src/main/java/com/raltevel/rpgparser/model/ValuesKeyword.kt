/*
 * Holds the allowed values in the order they appear in the source.
 */
package com.raltevel.rpgparser.model

data class ValuesKeyword(val values: List<Expression>) : Keyword()
