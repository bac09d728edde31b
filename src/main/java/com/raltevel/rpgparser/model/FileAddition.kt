/*
 * Maps an optional addition char to a file addition option.
 */
package com.raltevel.rpgparser.model

enum class FileAddition(val char: Char?) {
    NoAddition(null), Addition('A');

    companion object {
        fun fromChar(character: Char?): FileAddition {
            // Null matches NoAddition and 'a' or 'A' gives Addition. Any other char throws.
            return values().firstOrNull { it.char == character?.uppercaseChar() } ?: throw IllegalArgumentException("Invalid file addition char: $character")
        }
    }
}
