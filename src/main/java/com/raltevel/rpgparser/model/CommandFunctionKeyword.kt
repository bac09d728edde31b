/*
 * Keyword node pairing a key with an optional response indicator and description text.
 */
package com.raltevel.rpgparser.model

data class CommandFunctionKeyword(val key: String, val responseIndicator: Int? = null, val description: String? = null)
    : Keyword()
