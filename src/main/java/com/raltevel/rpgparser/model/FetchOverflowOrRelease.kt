/*
 * Maps a one-letter code to fetch-overflow or release.
 */
package com.raltevel.rpgparser.model

enum class FetchOverflowOrRelease(val char: Char) {
    FetchOverflow('F'), Release('R');

    companion object {
        fun fromChar(c: Char): FetchOverflowOrRelease {
            // Matching ignores case, so 'r' gives Release; any other char throws
            // IllegalArgumentException.
            return values().firstOrNull { it.char == c.uppercaseChar() } ?: throw IllegalArgumentException("Invalid Type char: $c")
        }
    }
}
