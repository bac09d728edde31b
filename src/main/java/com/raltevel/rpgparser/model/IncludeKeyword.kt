package com.raltevel.rpgparser.model

/**
 * INCLUDE keyword, listing record formats.
 */
data class IncludeKeyword(val recFormats: List<Expression> = emptyList()) : Keyword()
