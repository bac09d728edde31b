/*
 * Maps display colors to three-letter codes and parses a code back into a color.
 */
package com.raltevel.rpgparser.model

enum class Color(val text: String) {
    Green("GRN"),
    White("WHT"),
    Red("RED"),
    Turquoise("TRQ"),
    Yellow("YLW"),
    Pink("PNK"),
    Blue("BLU");

    companion object {
        /**
         * Compares after upper-casing, so "red" and "Red" both give Red; an unknown code throws
         * IllegalArgumentException instead of returning null.
         */
        fun fromCode(code: String): Color {
            return values().firstOrNull { it.text == code.uppercase() }
                ?: throw IllegalArgumentException("Invalid Color: $code")
        }
    }
}
