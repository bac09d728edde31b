/*
 * Keyword node holding a prefix string literal and an optional length expression.
 */
package com.raltevel.rpgparser.model

data class PrefixKeyword(val prefix: StringLiteral, val length: Expression? = null) : Keyword()
