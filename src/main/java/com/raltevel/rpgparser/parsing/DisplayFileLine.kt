/*
 * Lazily reads fixed columns of a display-file source line: three conditioning indicators, each
 * with its own negation flag, an and/or flag, and the line and position locations. These sit on
 * top of the fields FieldFileLine already parses.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.lines.PhysicalLine

class DisplayFileLine(
    code: String,
    lineNumber: Int,
    keywordsContinuationLines: List<PhysicalLine> = emptyList(),
    val conditioningContinuationLines: List<PhysicalLine> = emptyList()
) : FieldFileLine(code, lineNumber, keywordsContinuationLines) {
    val andOr: Char by lazy { column(7) ?: ' ' }
    val notOne: Char by lazy { column(8) ?: ' ' }
    /**
     * Indicator columns are trimmed, and a missing range becomes an empty string rather than null.
     */
    val indicatorOne: String by lazy { columns(9, 10)?.trim() ?: "" }

    val notTwo: Char by lazy { column(11) ?: ' ' }
    val indicatorTwo: String by lazy { columns(12, 13)?.trim() ?: "" }

    val notThree: Char by lazy { column(14) ?: ' ' }
    val indicatorThree: String by lazy { columns(15, 16)?.trim() ?: "" }

    val lineLocation: String by lazy { columns(39, 41)?.trim() ?: "" }
    val positionLocation: String by lazy { columns(42, 44)?.trim() ?: "" }
}
