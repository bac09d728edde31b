/*
 * Character type with an optional integer length, null when none is set.
 */
package com.raltevel.rpgparser.model

data class CharacterType(val length: Int? = null) : Type()
