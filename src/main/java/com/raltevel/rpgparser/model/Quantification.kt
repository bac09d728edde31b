/*
 * Maps single-character codes to quantification values.
 */
package com.raltevel.rpgparser.model

enum class Quantification(val char: Char) {
    OnlyOne('1'),
    OneOrMore('N');

    companion object {
        fun fromChar(c: Char): Quantification {
            // Input is uppercased first, so 'n' gives OneOrMore, while '2' throws
            // IllegalArgumentException.
            return values().find { it.char == c.uppercaseChar() }
                ?: throw IllegalArgumentException("Invalid Number char: $c")
        }
    }
}
