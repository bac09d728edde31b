/*
 * Enum that maps single-character codes to type-name or specification kinds.
 */
package com.raltevel.rpgparser.model

enum class TypeNameOrSpecification(val char: Char) {
    RecordFormat('R'),
    Field(' '),
    KeyField('K'),
    Join('J'),
    SelectField('S'),
    OmitField('O'),
    HelpField('H');

    companion object {
        /**
         * Uppercases the input before matching, and any unmatched character falls back to Field,
         * so 'k' gives KeyField and 'x' gives Field.
         */
        fun fromChar(c: Char) = TypeNameOrSpecification.values().find { it.char == Character.toUpperCase(c) }
            ?: Field
    }
}
