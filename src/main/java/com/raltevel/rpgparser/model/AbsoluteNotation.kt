package com.raltevel.rpgparser.model

/**
 * A sub-field length given by its from and to positions.
 */
data class AbsoluteNotation(val fromPosition: Int, val toPosition: Int) : SubfieldLength()
