package com.raltevel.rpgparser.parsing

import java.util.Locale

class PreprocessorLine(code: String, lineNumber: Int) : Line(code, lineNumber) {
    /**
     * Extract the command first uppercase word starting on the 8th char
     */
    fun command(): String {
        // The command starts at the 8th character, and a shorter line throws.
        val line = code.substring(7)
        return line.split(" ")[0].uppercase(Locale.getDefault())
    }

    fun afterCommand(): String {
        // Everything after the first space is returned unchanged; a command with no argument
        // throws because parts[1] does not exist.
        val line = code.substring(7)
        val parts = line.split(" ", limit = 2)
        return parts[1]
    }
}
