/*
 * A keyword listing record references, with an empty list when none are given.
 */
package com.raltevel.rpgparser.model

data class EraseKeyword(
    val recordNames: List<ReferenceExpr> = emptyList(),
) : Keyword()
