/*
 * Keyword model with a required length expression and an optional bytesForLength, null by default.
 */
package com.raltevel.rpgparser.model

data class VarCharTypeKeyword(val length: Expression, val bytesForLength: Expression? = null) : DefinitionTypeKeyword()
