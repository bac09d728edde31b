package com.raltevel.rpgparser.parsing

/**
 * impliedLength is true only for Timestamp and Date.
 */
enum class FieldDataType(val code: Char, val impliedLength: Boolean = false) {
    Character('A'), Binary('B'), Float('F'), Packed('P'), Numeric('S'),
    Hexadecimal('H'), Time('T'), Timestamp('Z', true), BinaryCharacter('5'), Date('L', true),
    Only('J'), Ether('E'), Open('O'), Graphic('G');

    companion object {
        fun fromCode(code: Char): FieldDataType {
            // The lookup is case-insensitive because the code is uppercased first, so 'p' maps to
            // Packed; an unknown code throws.
            return values().firstOrNull { it.code == code.uppercaseChar() } ?: throw IllegalArgumentException("Invalid field data type code $code")
        }
    }
}
