/*
 * Exposes the fixed-column fields of a program-described record identification line, each parsed
 * lazily from the inherited line text on first access, along with its attached logical
 * relationship and field description lines.
 */
package com.raltevel.rpgparser.parsing

class ProgramDescribedRecordIdentificationEntriesLine(
    code: String,
    lineNumber: Int,
    val logicalRelationshipEntries: List<ProgramDescribedLogicalRelationsipEntriesLine> = emptyList(),
    val fieldDescriptionEntries: List<ProgramDescribedFieldDescriptionEntriesLine> = emptyList(),
) : InputDescriptionLine(code, lineNumber) {
    /**
     * When the columns yield null, fileName and sequence fall back to an empty string and number
     * and option to a space, while the other fields stay nullable.
     */
    val fileName: String by lazy {
        columns(7, 16)?.trim() ?: ""
    }
    val sequence: String by lazy {
        columns(17, 18)?.trim() ?: ""
    }
    val number: Char by lazy {
        column(19) ?: ' '
    }
    val option: Char by lazy {
        column(20) ?: ' '
    }
    val identifyingIndicator: String? by lazy {
        columns(21, 22)?.trim()
    }
    /**
     * Three record identification groups repeat every eight columns: a position at 23-27, then the
     * not, code part and character at 28, 29 and 30; the second and third groups start at 31 and
     * 39.
     */
    val rICPositionOne: String? by lazy {
        columns(23, 27)?.trim()
    }
    val rICPositionTwo: String? by lazy {
        columns(31, 35)?.trim()
    }
    val rICPositionThree: String? by lazy {
        columns(39, 43)?.trim()
    }
    val rICNotOne: Char? by lazy {
        column(28)
    }
    val rICNotTwo: Char? by lazy {
        column(36)
    }
    val rICNotThree: Char? by lazy {
        column(44)
    }
    val rICCodePartOne: Char? by lazy {
        column(29)
    }
    val rICCodePartTwo: Char? by lazy {
        column(37)
    }
    val rICCodePartThree: Char? by lazy {
        column(45)
    }
    val rICCharacterOne: Char? by lazy {
        column(30)
    }
    val rICCharacterTwo: Char? by lazy {
        column(38)
    }
    val rICCharacterThree: Char? by lazy {
        column(46)
    }
}
