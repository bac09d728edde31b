/*
 * Maps each code part to its one-letter code and parses that letter back.
 */
package com.raltevel.rpgparser.model

enum class CodePart(val char: Char) {
    EntireCharacter('C'),
    ZonePortion('Z'),
    DigitPortion('D');

    companion object {
        /**
         * Case-insensitive: 'z' upper-cases to 'Z' and yields ZonePortion; other letters throw.
         */
        fun fromChar(c: Char) = values().firstOrNull { it.char == c.uppercaseChar() }
            ?: throw IllegalArgumentException("Invalid Code Part char: $c")
    }
}
