/*
 * Keyword node wrapping one indicator expression, with value-based equality.
 */
package com.raltevel.rpgparser.model

data class OflindKeyword(val indicator: Expression) : Keyword()
