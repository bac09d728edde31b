/*
 * Keyword holding a required primary display size and an optional secondary one.
 */
package com.raltevel.rpgparser.model

data class DisplaySizeKeyword(val primary: DisplaySize, val secondary: DisplaySize? = null) : Keyword()
