package com.raltevel.rpgparser.model

/**
 * Definition-type keyword whose format and single-character separator both default to null.
 */
data class TimeKeyword(
    val format: Expression? = null,
    val separator: Char? = null
) : DefinitionTypeKeyword()
