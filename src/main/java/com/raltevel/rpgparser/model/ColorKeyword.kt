/*
 * Wraps exactly one Color as a Keyword value.
 */
package com.raltevel.rpgparser.model

data class ColorKeyword(val color: Color) : Keyword()
