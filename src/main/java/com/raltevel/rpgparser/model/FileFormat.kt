/*
 * Maps a format character, case-insensitively, to a file format: null gives null, and an unknown
 * character throws.
 */
package com.raltevel.rpgparser.model

enum class FileFormat(val char: Char) {
    ProgramDescribedFile('F'),
    ExternallyDescribedFile('E');

    companion object {
        fun fromChar(character: Char?): FileFormat? =
            if (character == null) {
                null
            } else {
                // For example, 'e' is uppercased to 'E' and yields ExternallyDescribedFile.
                values().firstOrNull { it.char == character.uppercaseChar() }
                    ?: throw IllegalArgumentException("Invalid file format char: $character")
            }
    }
}
