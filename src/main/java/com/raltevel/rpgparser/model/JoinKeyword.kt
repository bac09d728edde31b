/*
 * Keyword node that holds two file expressions, one for the from side of the join and one for the
 * to side.
 */
package com.raltevel.rpgparser.model

data class JoinKeyword(val fromFile: Expression, val toFile: Expression) : Keyword()
