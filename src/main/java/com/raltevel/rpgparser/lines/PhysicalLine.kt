package com.raltevel.rpgparser.lines

import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.model.linePosition
import com.raltevel.rpgparser.model.LogicalRelationship
import com.raltevel.rpgparser.parsing.FieldDataType
import com.raltevel.rpgparser.parsing.PreprocessorLine

/**
 * An RPG physical line.
 * Note that some members in this class are lazily initialized, and are only initialized once
 * they are accessed for the first time.
 * - formTypeChar => Specification type
 * - isDataAreaStart => returns true if the line starts with '**'
 * - sequence = line number info in the sequence field (left info area)
 * - comments = comments column
 * - entry = code area (without sequence and comments fields)
 */
class PhysicalLine(val code: String, val lineNumber: Int, val freeLine: Boolean = false) {
    /**
     * Line numbers are 1-based; zero or negative values are rejected at construction.
     */
    init {
        require(lineNumber >= 1) {
            "Line numbers are expected to be greater or equal to 1. Line number was instead: $lineNumber"
        }
    }

    /**
     * Specification type is column 6; a blank or short line yields null rather than a space.
     */
    val formTypeChar: Char? by lazy { column(6) }
    val isDataAreaStart: Boolean by lazy { code.startsWith("**") }
    /**
     * The sequence field keeps trailing spaces, unlike the other fixed fields.
     */
    val sequence: String? by lazy { columns(1, 5, true) }
    val comments: String? by lazy { columns(81, 100) }
    val entry: String? by lazy { columns(7, 80) }

    // Joins this free-form line with the next one, keeping the line number of this line.
    fun appendFreeLine(nextLine: PhysicalLine?): PhysicalLine {
        // Only free-form lines can be joined, and the joined line keeps this line's number, so
        // positions of later lines are reported at the first line.
        require(this.freeLine)
        if (nextLine == null) {
            return this
        }
        require(nextLine.freeLine)
        return PhysicalLine("$code\n${nextLine.code}", this.lineNumber, freeLine = true)
    }

    override fun toString(): String {
        return "L$lineNumber: $code"
    }

    fun isComment(): Boolean {
        return code.length >= 7 && code[6] == '*'
    }

    fun hasOnlySpecificationOrBlank(): Boolean {
        return this.code.trimEnd().length == 6 || this.code.trim().isBlank()
    }

    fun isFreeCode() = if (this.code.isNotBlank()) {
        // A line longer than 7 chars with blank column 7 and no form type counts as free code;
        // otherwise only a bare "/free" directive does, ignoring case and surrounding spaces.
        if (this.code.length > 7 && this.code.substring(6, 7).isBlank() && this.formTypeChar == null) {
            true
        } else {
            this.code.trim().lowercase() == "/free"
        }
    } else {
        false
    }

    fun isPhysicalOrLogicalContentButNotRecordFormat() =
        if (this.code.isNotBlank() && this.code.length > 16) {
            // Record format lines carry 'R' or 'H' in column 17; the second test is always covered
            // by the first, since 'S', 'O' and 'K' are not in the excluded set.
            this.code[16] !in setOf('R', 'H') || this.code[16] in setOf('S', 'O', 'K')
        } else {
            false
        } && !isComment() && this.columns(39, 44).isNullOrBlank() && this.columns(
            7,
            16,
        ).isNullOrBlank() && if (this.column(35) != null) {
            // A non-blank column 35 must hold a known field data type code.
            this.column(35) in FieldDataType.values().map { it.code }
        } else {
            true
        } && if (this.column(38) != null) {
            this.column(38) in setOf('B', 'I', 'N', ' ')
        } else {
            true
        }

    // The usage in column 38 is only checked when no name, location or record type entry is present
    fun isDisplayContentButNotRecordFormat() =
        if (this.code.isNotBlank() && this.code.length > 7) {
            // A line of 8 to 16 characters has no column 17 and passes this test.
            this.column(17) == null || this.column(17) != 'R'
        } else {
            false
        } && !isComment() &&
            if (this.columns(7, 16).isNullOrBlank() &&
                this.columns(39, 44).isNullOrBlank() &&
                this.column(17) != 'H' &&
                this.column(38) != null
            ) {
                this.column(38) in setOf('B', 'I', 'O', 'H', 'M', 'P', ' ')
            } else {
                true
            }

    val position: Position
        get() = linePosition(lineNumber, code)

    /**
     * Column is 1-based; whitespace and positions past the end of the line both give null, so
     * callers cannot tell a blank column from a short line.
     */
    fun column(index: Int): Char? {
        if (this.code.length < index) {
            return null
        }
        val c = this.code[index - 1]
        return if (c.isWhitespace()) {
            null
        } else {
            c
        }
    }

    /**
     * Columns are 1-based and inclusive; end -1 means to the end of the line. Returns null when
     * the line is shorter than start, so null means both absent and blank.
     */
    fun columns(start: Int, end: Int, withPadding: Boolean = false): String? {
        require(start >= 1)
        require(end == -1 || end >= start)
        if (this.code.length < start) {
            return null
        }
        if (end == -1) {
            return this.code.substring(start - 1)
        } else {
            // Padding to end with blanks keeps substring in range for short lines, e.g. a 70-char
            // line read at 7..80 yields columns 7..70 plus blanks; a range of only blanks returns
            // null.
            val value = this.code.padEnd(end).substring(start - 1, end)
            return if (value.isBlank()) {
                null
            } else {
                if (withPadding) {
                    value
                } else {
                    value.trimEnd()
                }
            }
        }
    }

    fun asFreeLine(): PhysicalLine = PhysicalLine(this.code, this.lineNumber, true)

    private fun isFirstSlash(freeMode: Boolean = false): Boolean {
        return (freeMode || !hasOnlySpecificationOrBlank()) && !isDDSContinuationLine() && (
            if (freeMode) {
                // In free mode the slash may start anywhere after leading spaces; in fixed mode it
                // is searched for from column 7.
                run { this.code.trimStart().isNotEmpty() && this.code.trimStart()[0] == '/' }
            } else {
                run { this.entry?.trimStart()?.isNotEmpty() == true && this.entry!!.trimStart()[0] == '/' }
            }
            )
    }

    private fun isSecondNonSlash(freeMode: Boolean = false): Boolean {
        return (freeMode || !this.hasOnlySpecificationOrBlank()) && !this.isDDSContinuationLine() && (
            if (freeMode) {
                run { this.code.trimStart().length > 1 && this.code.trimStart()[1] != '/' }
            } else {
                run {
                    (this.entry?.trimStart()?.length ?: 0) > 1 && this.entry!!.trimStart()[1] != '/'
                }
            }
            )
    }

    /**
     * A directive starts with '/' not followed by a second '/', so lines starting with "//" are
     * excluded; DDS continuation lines never qualify, nor in fixed format lines holding only the
     * form type (in free mode a six-character line such as "/ENDIF" is a directive).
     */
    fun isPreprocessorDirective(freeMode: Boolean = false) = if (freeMode) {
        (this.isFirstSlash(freeMode = true) && this.isSecondNonSlash(freeMode = true))
    } else {
        (this.isFirstSlash() && this.isSecondNonSlash())
    }

    fun asPreprocessorLine(freeMode: Boolean): PreprocessorLine {
        // Callers must check isPreprocessorDirective first with the same mode, or this throws.
        require(this.isPreprocessorDirective(freeMode))
        return PreprocessorLine(this.code, this.lineNumber)
    }

    /**
     * A keyword continuation has nothing in columns 7 to 43 and something in the keyword area 44
     * to 80.
     */
    fun isKeywordsContinuationLine() = if (this.formTypeChar?.uppercaseChar() == SpecificationType.Definition.code) {
        run {
            (this.columns(7, 43).isNullOrBlank()) &&
                !(this.columns(44, 80).isNullOrBlank())
        }
    } else {
        false
    }

    fun isContinuedNameLine(): Boolean {
        val namePart = this.columns(7, 21)

        // A continued name ends with "..." and is the only non-blank run in columns 7 to 80.
        return if (this.entry != null && this.entry!!.endsWith("...")) {
            // Check if name part is present
            if (namePart == null || namePart.isBlank()) {
                // If there isn't a name part in the field, then it isn't a continued name line
                return false
            }

            // Check if rest of the line is blank
            var startNotBlank = -1
            var endNotBlank = -1
            // Finds the first non-blank column and the first blank column after it, which bounds
            // the leading run.
            for (i in 7..80) {
                if (startNotBlank == -1 && this.column(i) != null && !this.column(i)!!.isWhitespace()) {
                    startNotBlank = i
                }

                if (endNotBlank == -1 && startNotBlank != -1 &&
                    (this.column(i) == null || this.column(i)!!.isWhitespace())
                ) {
                    endNotBlank = i
                }
            }

            // if endNotBlank is still -1, the name runs up to the end of the line
            if (endNotBlank != -1 && endNotBlank < 80) {
                val rest = this.columns(endNotBlank + 1, 80)
                if (!rest.isNullOrBlank()) {
                    // as soon as something (other than the name part) is defined in the line, it isn't a continued
                    // name line, because the name isn't the last not blank "thing" defined in the line
                    return false
                }
            }
            return true
        } else {
            false
        }
    }

    fun isLogicalRelationshipLine() = if (this.formTypeChar?.uppercaseChar() == SpecificationType.Input.code) {
        run {
            (this.columns(7, 15).isNullOrBlank()) &&
                (this.columns(19, 20).isNullOrBlank()) &&
                (this.columns(47, 80).isNullOrBlank()) &&
                !this.columns(16, 18).isNullOrBlank() &&
                (this.columns(16, 18)!!.uppercase() in setOf("AND", "OR"))
        }
    } else {
        false
    }

    fun isLogicalRelationshipLineProgramDescribedOutput() =
        if (this.formTypeChar?.uppercaseChar() == SpecificationType.Output.code) {
            run {
                (this.columns(7, 15).isNullOrBlank()) &&
                    (this.columns(52, 80).isNullOrBlank()) &&
                    !this.columns(16, 18).isNullOrBlank() &&
                    (this.columns(16, 18)!!.uppercase() in setOf(LogicalRelationship.AND.string, LogicalRelationship.OR.string))
            }
        } else {
            false
        }

    fun isProgramDescribedFieldDescriptionLine() =
        if (this.formTypeChar?.uppercaseChar() == SpecificationType.Input.code) {
            run { (this.columns(7, 30).isNullOrBlank()) && (this.columns(75, 80).isNullOrBlank()) && !this.columns(49, 62).isNullOrBlank() }
        } else {
            false
        }

    fun isProgramDescribedFieldDescriptionAndControlLine() =
        if (this.formTypeChar?.uppercaseChar() == SpecificationType.Output.code) {
            run {
                (this.columns(7, 20).isNullOrBlank()) &&
                    (this.column(46) == null) &&
                    (
                        !this.columns(30, 43).isNullOrBlank() ||
                            !this.columns(53, 80).isNullOrBlank()
                        )
            }
        } else {
            false
        }

    fun isExternallyDescribedFieldDescriptionLine() =
        if (this.formTypeChar?.uppercaseChar() == SpecificationType.Input.code) {
            // Any one blank area is enough here; the line must still have a field name in columns
            // 49 to 62.
            run {
                (
                    (this.columns(7, 20).isNullOrBlank()) ||
                        (this.columns(31, 48).isNullOrBlank()) ||
                        (this.columns(67, 68).isNullOrBlank()) ||
                        (this.columns(75, 80).isNullOrBlank())
                    ) &&
                    !this.columns(49, 62).isNullOrBlank()
            }
        } else {
            false
        }

    // Lines without a form type are checked as DDS lines too
    fun isDDSContinuationLine() =
        if (this.formTypeChar?.uppercaseChar() == SpecificationType.DataDescription.code || this.formTypeChar == null) {
            run {
                this.columns(7, 44).isNullOrBlank() &&
                    !this.columns(45, 80).isNullOrBlank()
            }
        } else {
            false
        }

    /**
     * Conditioning entries sit in columns 7 to 16 with the name, location and keyword areas blank.
     */
    fun isConditioningContinuationLine() = !this.columns(7, 16).isNullOrBlank() &&
        !this.columns(7, 16).isNullOrBlank() &&
        this.columns(19, 28).isNullOrBlank() &&
        this.columns(45, 80).isNullOrBlank()

    fun isNewDDSStatement() =
        this.column(17)?.uppercaseChar() in setOf('R', 'K', 'S', 'O', 'J', 'H') ||
            !this.columns(19, 28).isNullOrBlank() ||
            !this.columns(39, 44).isNullOrBlank()
}
