/*
 * Packed numeric keyword holding digits and optional decimal positions.
 */
package com.raltevel.rpgparser.model

data class PackedKeyword
constructor(val digits: Expression, val decimalPositions: Expression? = null) : NumericDataTypeKeyword()
