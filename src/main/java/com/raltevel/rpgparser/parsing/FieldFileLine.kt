/*
 * Exposes the name, reference flag, length, data type, decimal and usage columns of a field line.
 * Absent text defaults to an empty string and absent flags to a blank.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.lines.PhysicalLine

open class FieldFileLine(code: String, lineNumber: Int, keywordsContinuationLines: List<PhysicalLine> = emptyList()) : DataDescriptionLine(code, lineNumber, keywordsContinuationLines) {
    val name: String by lazy { this.columns(19, 28)?.trim() ?: "" }
    val referToField: Char by lazy { this.column(29) ?: ' ' }
    val length: String by lazy { this.columns(30, 34)?.trim() ?: "" }
    val dataTypeOrKeyboardChar: Char? by lazy { this.column(35) }
    val decimalPositions: String by lazy { this.columns(36, 37)?.trim() ?: "" }
    val usage: Char by lazy { this.column(38) ?: ' ' }
    /**
     * Only an uppercase R in column 29 counts, so a blank or a lowercase r gives false.
     */
    fun hasReference() = referToField == 'R'
}
