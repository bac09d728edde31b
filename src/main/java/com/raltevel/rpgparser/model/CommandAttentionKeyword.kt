/*
 * Keyword node pairing a key with an optional response indicator and description.
 */
package com.raltevel.rpgparser.model

data class CommandAttentionKeyword(val key: String, val responseIndicator: Int? = null, val description: String? = null)
    : Keyword()
