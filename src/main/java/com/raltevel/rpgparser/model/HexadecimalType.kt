package com.raltevel.rpgparser.model

/**
 * Hexadecimal type, with an optional length.
 */
class HexadecimalType(val length: Int? = null) : Type()
