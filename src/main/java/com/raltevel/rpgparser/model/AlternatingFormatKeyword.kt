/*
 * Keyword carrying the array name as an Expression, not plain text.
 */
package com.raltevel.rpgparser.model

data class AlternatingFormatKeyword(val arrayName: Expression): Keyword()
