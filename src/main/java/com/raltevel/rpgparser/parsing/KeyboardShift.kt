/*
 * Maps keyboard shift codes to enum constants. fromCode matches case-insensitively, a blank maps
 * to Default, and an unknown code throws IllegalArgumentException.
 */
package com.raltevel.rpgparser.parsing

enum class KeyboardShift(val code: Char) {
    Default(' '),
    Alphabetic('X'),
    AlphanumericShift('A'),
    Numeric('N'),
    SignedNumeric('S'),
    NumericOnly('Y'),
    Katakana('W'),
    Inhibit('I'),
    DigitsOnly('D'),
    NumericOnlyCharacter('M'),
    ;

    companion object {
        fun fromCode(code: Char): KeyboardShift {
            return values().find { it.code == code.uppercaseChar() }
                ?: throw java.lang.IllegalArgumentException("Invalid keyboard shift code $code")
        }
    }
}
