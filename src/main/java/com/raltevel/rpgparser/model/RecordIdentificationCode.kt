/*
 * Represents one record identification code entry whose fields are all optional, and turns it into
 * a single-line source span sized by the first field that is set.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position

data class RecordIdentificationCode(
    val ricPosition: Int? = null,
    val not: Boolean? = null,
    val codePart: CodePart? = null,
    val character: Char? = null,
) : AbstractRecordIdentificationCode() {
    /**
     * The span runs on the given line; columnEnd is ignored.
     */
    override fun toPosition(
        line: Int,
        start: Int,
        columnEnd: Int,
    ): Position {
        var startCol = start
        var endCol = start

        // Fields are checked in the order character, code part, not, position; if all are null the
        // span is empty.
        if (character != null) {
            endCol = start + 8
        } else if (codePart != null) {
            endCol = start + 7
        } else if (not != null) {
            endCol = start + 6
        } else if (ricPosition != null) {
            // A ricPosition of 12 gives an end of start + 3.
            endCol = start + 1 + ricPosition.toString().length
        }
        return Position(Point(line = line, column = startCol), Point(line = line, column = endCol))
    }

    companion object {
        /**
         * Case-insensitive; a null character gives false.
         */
        fun isNot(c: Char?): Boolean {
            return c?.uppercaseChar() == 'N'
        }
    }
}
