package com.raltevel.rpgparser.model

/**
 * Keyword node holding a time format expression and an optional separator.
 */
data class TimeFormatKeyword(
    val format: Expression,
    val separator: Expression? = null
) : Keyword()
