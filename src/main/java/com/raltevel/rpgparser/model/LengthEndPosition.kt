/*
 * EndPosition variant that keeps its value as a String rather than as a number.
 */
package com.raltevel.rpgparser.model

data class LengthEndPosition(val value: String) : EndPosition()
