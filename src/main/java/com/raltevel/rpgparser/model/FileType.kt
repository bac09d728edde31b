/*
 * Maps a file type character, case-insensitively, to a file type: null gives null, and an unknown
 * character throws.
 */
package com.raltevel.rpgparser.model

enum class FileType(val char: Char) {
    Input('I'),
    Output('O'),
    Update('U'),
    Combined('C');

    companion object {
        fun fromChar(character: Char?): FileType? =
            if (character == null) {
                null
            } else {
                // For example, 'u' is uppercased to 'U' and yields Update.
                values().firstOrNull { it.char == character.uppercaseChar() }
                    ?: throw IllegalArgumentException("Invalid file type char: $character")
            }
    }
}
