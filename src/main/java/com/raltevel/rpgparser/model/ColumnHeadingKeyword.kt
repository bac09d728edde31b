/*
 * Keyword node holding column heading text as an ordered list of lines.
 */
package com.raltevel.rpgparser.model

data class ColumnHeadingKeyword(val lines: List<String>) : Keyword()
