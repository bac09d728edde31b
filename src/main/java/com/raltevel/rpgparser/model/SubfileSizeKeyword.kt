/*
 * Keyword whose size value is kept as an Expression, not a resolved integer.
 */
package com.raltevel.rpgparser.model

data class SubfileSizeKeyword(val number: Expression) : Keyword()
