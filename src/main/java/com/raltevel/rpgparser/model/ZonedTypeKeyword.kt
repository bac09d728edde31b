/*
 * Zoned type keyword whose sizes are expressions; decimal positions may be absent.
 */
package com.raltevel.rpgparser.model

data class ZonedTypeKeyword(
    val digits: Expression,
    val decimalPositions: Expression? = null,
) : NumericDataTypeKeyword()
