package com.raltevel.rpgparser.lines

/**
 * The kind of a fixed-format line, from its form type character in column 6.
 */
enum class SpecificationType(val code: Char) {
    /**
     * Codes are upper-case, and recognize uppercases its input first, so 'h' also gives Control.
     */
    Control('H'),
    FileDescription('F'),
    Definition('D'),
    Input('I'),
    Calculation('C'),
    Output('O'),
    Procedure('P'),
    DataDescription('A'),
    Comment('*');

    companion object {
        /**
         * Case-insensitive; null for a character that names no specification.
         */
        fun recognize(c: Char): SpecificationType? = values().firstOrNull { it.code == c.uppercaseChar() }
    }
}
