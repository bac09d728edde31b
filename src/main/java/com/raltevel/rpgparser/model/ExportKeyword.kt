/*
 * Keyword node whose external name expression is optional, defaulting to null.
 */
package com.raltevel.rpgparser.model

data class ExportKeyword(val externalName: Expression? = null) : Keyword()
