/*
 * Keyword carrying a single integer line number as its only value.
 */
package com.raltevel.rpgparser.model

data class SubfileMessageRecordKeyword(val lineNumber: Int) : Keyword()
