/*
 * Holds a display size: optional name, line count and position count.
 */
package com.raltevel.rpgparser.model

data class DisplaySize(val name: String?, val lines: Int, val positions: Int)
