/*
 * Gives the response indicator number, with optional description text.
 */
package com.raltevel.rpgparser.model

data class ValidCommandKeyKeyword(val responseIndicator: Int, val description: String? = null) : Keyword()
