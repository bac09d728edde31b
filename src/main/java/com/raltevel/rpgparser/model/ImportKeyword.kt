package com.raltevel.rpgparser.model

/**
 * IMPORT keyword.
 */
data class ImportKeyword(val externalName: Expression? = null) : Keyword()
