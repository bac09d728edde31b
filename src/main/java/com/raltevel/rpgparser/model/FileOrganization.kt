/*
 * Maps an organization character, case-insensitively, to a file organization, and throws on
 * unknown characters.
 */
package com.raltevel.rpgparser.model

enum class FileOrganization(val char: Char?) {
    WithoutKeysOrExternallyDescribed(null),
    IndexedFile('I'),
    RecordAddressFile('T');

    companion object {
        fun fromChar(character: Char?): FileOrganization =
            values().firstOrNull { it.char == character?.uppercaseChar() }
                ?: throw IllegalArgumentException("Invalid file organization char: $character")
    }
}
