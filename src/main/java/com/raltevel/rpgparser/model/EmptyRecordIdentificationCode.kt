/*
 * A record identification code whose position always has zero width on one line.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position

class EmptyRecordIdentificationCode : AbstractRecordIdentificationCode() {
    override fun toPosition(line: Int, start: Int, columnEnd: Int): Position {
        // Both columns take the smaller of start and columnEnd, so start 5 and columnEnd 9 give 5
        // to 5.
        val startCol = if (columnEnd > start) start else columnEnd
        val endCol = if (columnEnd > start) start else columnEnd
        return Position(
            Point(line, startCol),
            Point(line, endCol)
        )
    }
}
