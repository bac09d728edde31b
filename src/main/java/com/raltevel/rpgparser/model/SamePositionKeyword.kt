/*
 * Defines a keyword that wraps one subfield expression, which must be supplied and is never null.
 */
package com.raltevel.rpgparser.model

data class SamePositionKeyword(val subfield: Expression) : Keyword()
