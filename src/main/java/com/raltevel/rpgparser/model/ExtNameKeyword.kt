/*
 * Keyword node with a required name expression and extra parameter expressions, empty by default.
 */
package com.raltevel.rpgparser.model

data class ExtNameKeyword(val name: Expression, val additionalParams: List<Expression> = listOf()) : Keyword()
