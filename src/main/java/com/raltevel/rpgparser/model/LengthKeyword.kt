/*
 * Keyword node that holds its length as an Expression rather than as a fixed integer.
 */
package com.raltevel.rpgparser.model

data class LengthKeyword(val length: Expression) : Keyword()
