/*
 * Keyword variant holding a single boolean flag, full, fixed at construction.
 */
package com.raltevel.rpgparser.model

data class AlignKeyword(val full: Boolean) : Keyword()
