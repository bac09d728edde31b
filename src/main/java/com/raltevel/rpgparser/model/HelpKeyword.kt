package com.raltevel.rpgparser.model

/**
 * HELP keyword.
 */
data class HelpKeyword(val responseIndicator: Int? = null, val description: String? = null) : Keyword()
