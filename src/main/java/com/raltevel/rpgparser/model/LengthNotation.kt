/*
 * SubfieldLength variant that gives the length directly as a plain Int.
 */
package com.raltevel.rpgparser.model

data class LengthNotation(val length: Int) : SubfieldLength()
