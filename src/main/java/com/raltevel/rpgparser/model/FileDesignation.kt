package com.raltevel.rpgparser.model

/**
 * File designation, identified by its designation character (none for output files).
 */
enum class FileDesignation(val char: Char?) {
    OutputFile(null),
    PrimaryFile('P'),
    SecondaryFile('S'),
    RecordAddressFile('R'),
    ArrayOrTableFile('T'),
    FullProceduralFile('F');

    companion object {
        fun fromChar(char: Char?): FileDesignation {
            // Matching ignores case, so 'p' yields PrimaryFile. A null char yields OutputFile, and
            // any other char throws.
            return values().firstOrNull { it.char == char?.toUpperCase() }
                ?: throw IllegalArgumentException("Invalid file type char: $char")
        }
    }
}
