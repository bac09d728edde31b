/*
 * Definition type keyword for timestamps; its fractional-seconds expression may be omitted.
 */
package com.raltevel.rpgparser.model

data class TimestampTypeKeyword(val fractionalSeconds: Expression? = null) : DefinitionTypeKeyword()
