/*
 * Reads a fixed-column file description line. Each field is sliced lazily from the inherited Line
 * through column or columns, and only fileName is trimmed. Keywords merge the keyword area of this
 * line with those of its continuation lines, and position stretches to the end of the last
 * continuation line.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Position

class FileDescriptionLine(code: String, lineNumber: Int, private val continuationLines: List<FileDescriptionLine> = emptyList()) : Line(code, lineNumber) {

    val fileName: String? by lazy { columns(7,16)?.trim() }
    val fileType: Char? by lazy { column(17) }
    val fileDesignation: Char? by lazy { column(18) }
    val endOfFile: Char? by lazy { column(19) }
    val fileAddition: Char? by lazy { column(20) }
    val sequence: Char? by lazy { column(21) }
    val fileFormat: Char? by lazy { column(22) }
    val recordLength : String? by lazy { columns(23,27) }
    val limitsProcessing: Char? by lazy { column(28) }
    val lengthOfKeyOrRecordAddress: String? by lazy { columns(29,33) }
    val recordAddressType: Char? by lazy { column(34) }
    val fileOrganization: Char? by lazy { column(35) }
    val device: String? by lazy { columns(36,42) }
    val keywordsStartColumn = 44
    private val keywordsOnLine: String? by lazy { columns(keywordsStartColumn, 80) }

    /**
     * Computed eagerly at construction: true when columns 7–43 give null but the keyword area
     * 44–80 does not.
     */
    val isPotentiallyContinuationLine : Boolean = columns(7,43) == null && columns(44,80) != null

    val keywords: String? by lazy {
        // For example, "A" on this line and "B" on one continuation line give "A\nB". Lines whose
        // keyword slice is null are skipped, and a blank result becomes null.
        val keywords = (listOf(this) + continuationLines)
                .map { it.keywordsOnLine }
                .filterNotNull()
                .joinToString("\n")
        if (keywords.isBlank()) {
            null
        } else {
            keywords
        }
    }

    override fun toString(): String {
        return "L$lineNumber: $code"
    }

    override val position: Position
    get() {
        // With continuation lines, the position runs from this line's start to the last
        // continuation line's end.
        return if (continuationLines.isEmpty()) {
            super.position
        } else {
            val originalPosition = super.position
            Position(originalPosition.start, continuationLines.last().position.end)
        }
    }
}
