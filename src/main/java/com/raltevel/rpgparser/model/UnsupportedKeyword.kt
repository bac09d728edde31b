package com.raltevel.rpgparser.model

/**
 * A keyword that is recognised by name only; the name is kept upper-cased.
 */
data class UnsupportedKeyword(val name: String) : Keyword()
