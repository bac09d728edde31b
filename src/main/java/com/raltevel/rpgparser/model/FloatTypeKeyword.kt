/*
 * Numeric data type keyword that keeps its byte count as an expression.
 */
package com.raltevel.rpgparser.model

data class FloatTypeKeyword(val bytes: Expression) : NumericDataTypeKeyword()
