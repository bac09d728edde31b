package com.raltevel.rpgparser.model

/**
 * The usage of a DDS field (column 38); blank when the column is empty.
 */
enum class Usage(val char: Char) {
    Blank(' '), Input('I'), Output('O'), Both('B'), Hidden('H'), Message('M'), Program('P'), Neither('N');

    companion object {
        /**
         * Case-insensitive. Any other character throws IllegalArgumentException instead of
         * returning null.
         */
        fun fromChar(c: Char): Usage =
            values().firstOrNull { it.char == c.uppercaseChar() } ?: throw IllegalArgumentException("Invalid usage $c")
    }
}
