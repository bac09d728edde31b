/*
 * Keyword form of the integer type, with its digit count held as an Expression rather than an Int.
 */
package com.raltevel.rpgparser.model

data class IntegerTypeKeyword(val digits: Expression) : NumericDataTypeKeyword()
