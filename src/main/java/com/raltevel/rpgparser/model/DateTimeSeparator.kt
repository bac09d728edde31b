/*
 * Maps a designator character to a separator kind; input is uppercased before matching, so 'c'
 * gives Slash.
 */
package com.raltevel.rpgparser.model

/**
 * Represents the Date/Time designator (separator).
 */
enum class DateTimeSeparator(val char: Char) {
    Slash('C'),
    Hyphen('Z'),
    Dot('.'),
    Comma(','),
    Semicolon(':'),
    Blank('&');

    companion object {
        /**
         * Characters matching no entry throw IllegalArgumentException.
         */
        fun fromChar(c: Char): DateTimeSeparator = values().firstOrNull { it.char == c.uppercaseChar() }
            ?: throw IllegalArgumentException("Invalid Date/Time separator char: $c")
    }
}
