/*
 * End position as an Int value with an optional sign character that is null when absent; value has
 * no default and must always be given.
 */
package com.raltevel.rpgparser.model

data class NumericEndPosition(val sign: Char? = null, val value: Int) : EndPosition()
