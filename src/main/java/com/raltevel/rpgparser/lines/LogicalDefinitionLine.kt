/*
 * Interprets one fixed-column definition entry that spans several physical lines: a main line,
 * name-continuation lines placed before it, and keyword continuation lines after it. Most fields
 * are read lazily from fixed column ranges of the main line. Line number, position and code all
 * follow the order of physicalLines.
 */
package com.raltevel.rpgparser.lines

import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.parsing.InternalDataType

class LogicalDefinitionLine(
    val mainLine: PhysicalLine,
    val continuedNameLines: List<PhysicalLine>,
    val keywordsContinuationLines: List<PhysicalLine>
) : LogicalLine() {

    /**
     * Name continuations come first, so lineNumber and position start at the earliest continuation
     * rather than the main line.
     */
    val physicalLines: List<PhysicalLine> = continuedNameLines + listOf(mainLine) + keywordsContinuationLines

    val isBlank: Boolean = mainLine.columns(7, 80) == null && continuedNameLines.isEmpty() && keywordsContinuationLines.isEmpty()

    val lineNumber: Int = physicalLines.first().lineNumber

    val code: String = physicalLines.joinToString("\n") { it.code }

    val position: Position by lazy {
        val firstLine = physicalLines.first()
        val lastLine = physicalLines.last()
        Position(firstLine.position.start, lastLine.position.end)
    }

    /**
     * Each continuation entry is trimmed, loses a trailing "...", and the pieces are joined;
     * columns 7–21 of the main line are then appended. For example, "LONGFIELD..." plus "NAME"
     * gives "LONGFIELDNAME". If those columns are null, only the prefix is kept.
     */
    val name: String? by lazy {
        if (continuedNameLines.isEmpty()) {
            mainLine.columns(7, 21)?.trim()
        } else {
            val prefix = continuedNameLines
                .mapNotNull { it.entry?.trim()?.removeSuffix("...") }
                .joinToString("")
            mainLine.columns(7, 21)?.let { mainLineStart ->
                prefix + mainLineStart
            }?.trim() ?: prefix.trim()
        }
    }

    val externalDescriptionCol = 22
    val externalDescription: Char? by lazy {
        mainLine.column(externalDescriptionCol)
    }
    val typeOfDataStructure: Char? by lazy {
        mainLine.column(23)
    }
    val definitionType: String? by lazy {
        mainLine.columns(24, 25)
    }
    /**
     * Columns 26–39 can instead hold a special descriptor such as *STATUS, in which case from and
     * to positions are null.
     */
    val fromPosition: String? by lazy {
        if (hasSpecialFieldDesc) {
            null
        } else {
            mainLine.columns(26, 32)
        }
    }
    val specialFieldDesc: String? by lazy {
        mainLine.columns(26, 39)
    }
    val hasSpecialFieldDesc: Boolean by lazy {
        specialFieldDesc != null && specialFieldDesc!!.trim().uppercase() in
            setOf("*ROUTINE", "*PARMS", "*STATUS", "*PROC", "*FILE", "*RECORD", "*OPCODE")
    }
    val specialValue: Boolean by lazy {
        fromPosition?.uppercase()?.trim() in setOf("*STATUS", "*PROC", "*PARMS", "*ROUTINE", "*FILE", "*RECORD") ||
            toPositionLength?.uppercase()?.trim() in setOf("*STATUS", "*PROC", "*PARMS", "*ROUTINE", "*FILE", "*RECORD")
    }
    val toPositionLength: String? by lazy {
        if (hasSpecialFieldDesc) {
            null
        } else {
            mainLine.columns(33, 39)
        }
    }
    val internalDataTypeChar: Char? by lazy {
        mainLine.column(40)
    }
    val internalDataType: InternalDataType? by lazy {
        internalDataTypeChar?.let { InternalDataType.fromCode(it) }
    }
    val decimalPositions: String? by lazy {
        mainLine.columns(41, 42)
    }

    val keywordsStartColumn: Int = 44
    /**
     * Takes column 44 onward from the main line and from each keyword continuation, converts CR
     * and CRLF to LF, and joins them. All-blank text becomes null.
     */
    val keywords: String? by lazy {
        (listOf(mainLine) + keywordsContinuationLines).mapNotNull {
            it.columns(keywordsStartColumn, 80)?.replace("\r\n", "\n")?.replace("\r", "\n")
        }.joinToString("\n").let {
            if (it.isBlank()) {
                null
            } else {
                it
            }
        }
    }

    val programStatusKeywordsStartColumn: Int = 26
    /**
     * Trimming happens before digits are dropped, so "*STATUS 12" becomes "*STATUS " with its
     * trailing space kept. Text that is only digits and spaces gives null.
     */
    val programStatusKeywords: String? by lazy {
        mainLine.columns(programStatusKeywordsStartColumn, 39)?.trim()?.filterNot { it.isDigit() }?.let {
            if (it.isBlank()) {
                null
            } else {
                it
            }
        }
    }

    override fun toString(): String {
        return "Logical data Line: L$lineNumber: $mainLine"
    }
}
