/*
 * Maps a single type character to one of four output categories.
 */
package com.raltevel.rpgparser.model

enum class OutputType(val char: Char) {
    HDetail('H'),
    DDetail('D'),
    Total('T'),
    Exception('E');

    companion object {
        fun fromChar(c: Char): OutputType {
            // The input is uppercased before matching, so 'd' gives DDetail; any other character
            // throws IllegalArgumentException.
            return OutputType.values().find { it.char == c.uppercaseChar() }
                ?: throw IllegalArgumentException("Invalid Type char: $c")
        }
    }
}
