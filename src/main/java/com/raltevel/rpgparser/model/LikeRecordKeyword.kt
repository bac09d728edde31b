/*
 * Keyword node holding intRecName plus an optional extractTypes expression that defaults to null.
 */
package com.raltevel.rpgparser.model

data class LikeRecordKeyword(val intRecName: Expression, val extractTypes: Expression? = null) : Keyword()
