/*
 * Type with an optional length, which is null when none is given.
 */
package com.raltevel.rpgparser.model

class BinaryCharacterType(val length: Int? = null) : Type()
