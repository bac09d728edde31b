/*
 * Gives the digit count of an unsigned type as an expression, not an Int.
 */
package com.raltevel.rpgparser.model

data class UnsignedTypeKeyword(val digits: Expression) : NumericDataTypeKeyword()
