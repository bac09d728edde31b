/*
 * Wraps one numbered line of fixed-format source and reads it by 1-based column: single
 * characters, trimmed column ranges, the form type in column 6, and comment or directive markers
 * in column 7. Blank columns come back as null, so callers test for null rather than for spaces.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.model.linePosition
import com.raltevel.rpgparser.lines.PhysicalLine

open class Line(open val code: String, open val lineNumber: Int) {
    init {
        require(lineNumber >= 1) { "Line numbers are expected to be greater or equal to 1. Line number was instead: $lineNumber" }
    }

    /**
     * Gives column 6 upper-cased, or null when the code is shorter than six characters or column 7
     * holds '*'. Unlike formType, a blank column 6 returns the space itself rather than null.
     */
    val lineTypeChar: Char?
        get() {
            if (this.code.length < 6) {
                return null
            } else {
                val lineType = this.code[5].uppercaseChar()
                val isComment = this.code.length >= 7 && this.code[6] == '*'
                if (isComment) {
                    return null
                }
                return lineType
            }
        }

    /**
     * Computed once from code on first access. column(6) keeps the original case, unlike
     * lineTypeChar.
     */
    val formType: Char? by lazy {
        column(6)
    }

    open val position: Position
        get() = linePosition(lineNumber, code)

    val isPreprocessorDirective: Boolean
        get() = column(7) == '/'

    /**
     * Takes a 1-based index, so column(7) reads code[6]. Past the end of the code, or on
     * whitespace, it returns null.
     */
    fun column(index: Int): Char? {
        if (this.code.length < index) {
            return null
        }
        val char = this.code[index - 1]
        return if (char.isWhitespace()) {
            null
        } else {
            char
        }
    }

    /**
     * Both bounds are 1-based and inclusive. A range that is all blanks gives null.
     */
    fun columns(start: Int, end: Int, withPadding: Boolean = false): String? {
        require(start >= 1)
        require(end >= start)
        if (this.code.length < start) {
            return null
        }
        // Padding with blanks lets a range run past the end of the code, e.g. columns(5, 10) on
        // "ABCDEF" gives "EF" plus four blanks, which trimEnd removes.
        val substring = this.code.padEnd(end).substring(start - 1, end)
        return if (substring.isBlank()) {
            null
        } else {
            if (withPadding) {
                substring
            } else {
                substring.trimEnd()
            }
        }
    }

    val isComment: Boolean
        get() {
            return this.code.length >= 7 && this.code[6] == '*'
        }

    fun asFreeLine(): PhysicalLine {
        return PhysicalLine(code, lineNumber, true)
    }

    fun positionForColumn(column: Int): Position {
        return Position(Point(lineNumber, column), Point(lineNumber, column))
    }

    fun positionForColumns(startColumn: Int, endColumn: Int): Position {
        return Position(Point(lineNumber, startColumn), Point(lineNumber, endColumn))
    }

    fun asPreprocessorLine(): PreprocessorLine {
        require(isPreprocessorDirective)
        return PreprocessorLine(code, lineNumber)
    }
}
