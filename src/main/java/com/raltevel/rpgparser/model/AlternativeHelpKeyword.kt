/*
 * Keyword node that optionally wraps a CommandAttentionKeyword, which is null when none is given.
 */
package com.raltevel.rpgparser.model

data class AlternativeHelpKeyword(val commandAttention: CommandAttentionKeyword? = null) : Keyword()
