/*
 * Maps the positions of issues and points parsed from a fragment into the coordinates of the
 * enclosing source, and joins continuation lines into one string. The Issue and Position overloads
 * delegate to the private Point helpers.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.validation.Issue

fun Issue.translate(lineNumber: Int, startColumn: Int, inline: Boolean = false): Issue {
    return copy(position = position?.translate(lineNumber, startColumn, inline))
}

fun Issue.translate(
    lineNumber: Int,
    startColumn: Int,
    changesOfLine: List<Int>,
): Issue {
    return copy(position = position?.translate(lineNumber, startColumn, changesOfLine))
}

fun Position.translate(
    lineNumber: Int,
    startColumn: Int,
    inline: Boolean = false,
): Position {
    return Position(
        start.translate(lineNumber, startColumn, inline),
        end.translate(lineNumber, startColumn, inline),
    )
}

fun Position.translate(
    lineNumber: Int,
    startColumn: Int,
    changesOfLine: List<Int>,
): Position {
    return Position(
        start.translate(lineNumber, startColumn, changesOfLine),
        end.translate(lineNumber, startColumn, changesOfLine),
    )
}

/**
 * Only points on the fragment's first line, or all points when inline, get startColumn added. For
 * example, with offsets 10 and 5, (1,4) becomes (11,9) while (2,4) becomes (12,4).
 */
private fun Point.translate(lineNumber: Int, startColumn: Int, inline: Boolean = false): Point {
    return if (this.line == 1 || inline) {
        Point(
            line + lineNumber,
            column + startColumn,
        )
    } else {
        Point(this.line + lineNumber, this.column)
    }
}

private fun Point.translate(lineNumber: Int, startColumn: Int, changesOfLine: List<Int>): Point {
    // Each change column before the point adds one line, and the last such column is subtracted
    // from the column. For example, changes [10,20] at column 25 give two extra lines and column
    // 25+startColumn-20. With no changes before the point, 1 is subtracted instead.
    val changesAfterPoint = changesOfLine.filter { this.column > it }
    val linesWithRemovedPlus = changesAfterPoint.size
    val colsWithRemovedPlus = changesAfterPoint.lastOrNull() ?: 1
    return Point(
        this.line + lineNumber + linesWithRemovedPlus,
        column + startColumn - colsWithRemovedPlus,
    )
}

/**
 * A trailing "-" joins directly to the next line. A trailing "+" also drops the next line's
 * leading whitespace, and any other line break becomes a space.
 */
fun List<String>.mergeKeywordContinuationLineOnOneLine(): String {
    return map { it.replace("\r\n", "\n").replace("\r", "\n") }
        .joinToString("\n")
        .replace("-\n", "")
        .replace("\\+\n\\s*".toRegex(), "")
        .replace("\n".toRegex(), " ")
}

fun List<String>.uniformNewlinesForContinuationLine(): String {
    return map { it.replace("\r\n", "\n").replace("\r", "\n") }
        .joinToString("\n")
}
