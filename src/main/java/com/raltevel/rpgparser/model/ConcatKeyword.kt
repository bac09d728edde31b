/*
 * Keyword node that carries an ordered list of field expressions.
 */
package com.raltevel.rpgparser.model

data class ConcatKeyword(val fields: List<Expression>) : Keyword()
