package com.raltevel.rpgparser.lines

import com.raltevel.kolasu.model.Position

/** A logical line, composed possibly out of several physical ones. */
data class LogicalProcedureLine(
    val mainLine: PhysicalLine,
    val continuedNameLines: List<PhysicalLine>,
    val keywordsContinuationLines: List<PhysicalLine>,
) {
    val lineNumber: Int

    val keywordsStartColumn: Int = 44

    /**
     * Name continuation lines come before the main line, so the first physical line may not be the
     * main line.
     */
    val physicalLines: List<PhysicalLine> =
        continuedNameLines + listOf(mainLine) + keywordsContinuationLines
    val code: String

    val position: Position by lazy {
        val firstLine = physicalLines.first()
        val lastLine = physicalLines.last()
        Position(firstLine.position.start, lastLine.position.end)
    }

    /** Always read from column 24 of the main line. */
    val type: Char? by lazy { this.mainLine.column(24) }

    val begin: Boolean by lazy { this.type?.uppercaseChar() == 'B' }

    val end: Boolean by lazy { this.type?.uppercaseChar() == 'E' }

    /**
     * The name in columns 7-21 of the main line, preceded by the entries of the continued name lines
     * (trimmed and without the trailing "...").
     */
    val name: String? by lazy {
        // Null when column 7 is out of range; with no name lines this null is returned as is.
        val base = mainLine.columns(7, 21)?.trim()
        if (continuedNameLines.isEmpty()) {
            base
        } else {
            // Each continued name part drops its "..." marker and the parts are joined in order,
            // before the name from the main line.
            val prefix =
                continuedNameLines.mapNotNull {
                    it.entry?.trim()?.removeSuffix("...")
                }.joinToString("")
            if (base == null) {
                prefix
            } else {
                prefix + base
            }
        }
    }

    /** It is a concatenation of everything in columns 44-80. */
    val keywords: String? by lazy {
        val keywordColumnsEnd = 80
        // Lines are joined with "\n", so empty columns on the continuation lines still yield text
        // that is all blank, which counts as no keywords.
        val text =
            (listOf(this.mainLine) + keywordsContinuationLines).map {
                it.columns(keywordsStartColumn, keywordColumnsEnd) ?: ""
            }
                .joinToString(separator = "\n")
        if (text.isBlank()) {
            null
        } else {
            text
        }
    }

    init {
        // Taken from the first physical line, so a continued name moves the line number and
        // position before the main line.
        this.lineNumber = physicalLines.first().lineNumber
        this.code = physicalLines.map { it.code }.joinToString("\n")
    }
}
