/*
 * Keyword holding a format expression and an optional separator character, null when absent.
 */
package com.raltevel.rpgparser.model

data class DateFormatKeyword(val format: Expression, val separator: Char? = null) : Keyword()
