package com.raltevel.rpgparser.parsing

/**
 * impliedLength is true only for Timestamp and Date.
 */
enum class FieldDataType(val code: Char, val impliedLength: Boolean = false) {
    Character('A'), Numeric('B'), NumericFloat('F'), NumericPacked('P'), NumericZoned('S'),
    Hexadecimal('H'), Time('T'), Timestamp('Z', true), BinaryCharacter('5'), Date('L', true),
    Only('J'), Either('E'), Open('O'), Graphic('G');

    companion object {
        fun fromCode(code: Char): FieldDataType {
            // The lookup is case-insensitive because the code is uppercased first, so 'p' maps to
            // NumericPacked; an unknown code throws.
            return values().firstOrNull { it.code == code.uppercaseChar() } ?: throw IllegalArgumentException("Invalid field data type code $code")
        }
    }
}
