/*
 * Numeric data type keyword with digits and optional decimal positions, both kept as expressions.
 */
package com.raltevel.rpgparser.model

data class BinDecKeyword(val digits: Expression, val decimalPositions: Expression? = null) : NumericDataTypeKeyword()
