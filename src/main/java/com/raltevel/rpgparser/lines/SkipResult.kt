package com.raltevel.rpgparser.lines

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.START_POINT

/**
 * The text of the lines skipped up to an END-EXEC; endPoint.line counts those lines, so the empty
 * result, with no line skipped, stays on the first line.
 */
data class SkipResult(val code: String, val endPoint: Point) {
    /**
     * Line counts add up and the column is the later one's: results of 2 and 3 lines give 5 lines.
     */
    fun append(other: SkipResult) =
        SkipResult(code + "\n" + other.code, Point(endPoint.line + other.endPoint.line, other.endPoint.column))

    companion object {
        val empty = SkipResult("", START_POINT)
    }
}
