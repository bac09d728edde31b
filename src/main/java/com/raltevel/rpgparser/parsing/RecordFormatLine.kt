/*
 * Represents a record-format data description line whose name is cut from fixed columns.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.lines.PhysicalLine

class RecordFormatLine(
    code: String,
    lineNumber: Int,
    val contentLines: List<FieldFileLine> = emptyList(),
    keywordsContinuationLines: List<PhysicalLine> = emptyList()
) : DataDescriptionLine(code, lineNumber, keywordsContinuationLines) {
    /**
     * Columns 19–28 trimmed, falling back to an empty string when absent; computed once on first
     * access.
     */
    val name: String by lazy {
        this.columns(19, 28)?.trim() ?: ""
    }
}
