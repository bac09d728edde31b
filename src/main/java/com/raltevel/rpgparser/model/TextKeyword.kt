package com.raltevel.rpgparser.model

/**
 * Keyword node that carries a single free-text description string.
 */
data class TextKeyword(val description: String) : Keyword()
