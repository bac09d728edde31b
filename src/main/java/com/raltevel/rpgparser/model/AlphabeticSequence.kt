/*
 * Sequence variant that wraps a single string value.
 */
package com.raltevel.rpgparser.model

data class AlphabeticSequence(val sequence: String) : Sequence()
