package com.raltevel.rpgparser.model

/**
 * IGNORE keyword, listing record formats.
 */
data class IgnoreKeyword(val recFormats: List<Expression> = emptyList()) : Keyword()
