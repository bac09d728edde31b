/*
 * Keyword node carrying one flag that separates procedure pointers from other pointers.
 */
package com.raltevel.rpgparser.model

data class PointerKeyword(val isProcedurePointer: Boolean) : Keyword()
