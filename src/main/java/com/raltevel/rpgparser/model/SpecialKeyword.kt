/*
 * Keyword holding a record-length expression, which may be null.
 */
package com.raltevel.rpgparser.model

data class SpecialKeyword(
    val recordLength: Expression?,
) : Keyword()
