/*
 * Same shape as VarCharTypeKeyword: a required length and an optional bytesForLength, null by
 * default.
 */
package com.raltevel.rpgparser.model

data class VarGraphTypeKeyword(val length: Expression, val bytesForLength: Expression? = null) : DefinitionTypeKeyword()
