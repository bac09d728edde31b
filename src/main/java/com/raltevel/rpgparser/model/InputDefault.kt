/*
 * Enumerates input default attributes keyed by two-letter codes and maps codes back to constants.
 */
package com.raltevel.rpgparser.model

enum class InputDefault(val text: String) {
    BlinkingField("BL"),
    ColumnSeparators("CS"),
    HighIntensity("HI"),
    ReverseImage("RI"),
    Underline("UL"),
    FieldExit("FE"),
    Lowercase("LC"),
    MandatoryEnter("ME"),
    MandatoryFill("MF");

    companion object {
        /**
         * The code is uppercased before exact matching, so "hi" gives HighIntensity; an unknown
         * code throws IllegalArgumentException.
         */
        fun fromCode(code: String): InputDefault {
            return values()
                .firstOrNull { it.text == code.uppercase() }
                ?: throw IllegalArgumentException("Invalid Input Default: $code")
        }
    }
}
