/*
 * Keyword whose page value is kept as an Expression rather than a resolved integer.
 */
package com.raltevel.rpgparser.model

data class SubfilePageKeyword(val number: Expression) : Keyword()
