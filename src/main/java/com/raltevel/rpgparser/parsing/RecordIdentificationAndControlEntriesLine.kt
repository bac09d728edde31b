/*
 * Wraps an output specification record line, exposing fixed-column fields lazily, each parsed only
 * on first access.
 */
package com.raltevel.rpgparser.parsing

class RecordIdentificationAndControlEntriesLine(
    code: String,
    lineNumber: Int,
    val logicalRelationshipEntries: List<LogicalRelationsipEntriesLineOutput> = emptyList(),
    val fieldDescriptionEntries: List<FieldDescriptionAndControlEntriesLine> = emptyList()
) : OutputDescriptionLine(code, lineNumber, emptyList()) {

    /**
     * Columns 7–16 trimmed; empty string when absent.
     */
    val fileName: String by lazy {
        this.columns(7, 16)?.trim() ?: ""
    }

    val type: Char by lazy {
        this.column(17) ?: ' '
    }

    /**
     * Column 18 is also the first character of additionOrDeletion, so both fields read overlapping
     * text.
     */
    val fetchOverflowOrRelease: Char by lazy {
        this.column(18) ?: ' '
    }

    val additionOrDeletion: String? by lazy {
        this.columns(18, 20)?.trim()
    }

    /**
     * Nullable single-column fields stay null when the column is absent, unlike type and
     * fetchOverflowOrRelease, which default to a space.
     */
    val rIINotOne: Char? by lazy {
        this.column(21)
    }

    /**
     * Two-column ranges are trimmed, so a blank entry becomes an empty string rather than null.
     */
    val rIIConditioningOne: String? by lazy {
        this.columns(22, 23)?.trim()
    }

    val rIINotTwo: Char? by lazy {
        this.column(24)
    }

    val rIIConditioningTwo: String? by lazy {
        this.columns(25, 26)?.trim()
    }

    val rIINotThree: Char? by lazy {
        this.column(27)
    }

    val rIIConditioningThree: String? by lazy {
        this.columns(28, 29)?.trim()
    }

    val exceptName: String? by lazy {
        this.columns(30, 39)?.trim()
    }

    /**
     * Spacing and skipping entries are kept as trimmed strings, not converted to numbers.
     */
    val spaceBefore: String? by lazy {
        this.columns(40, 42)?.trim()
    }

    val spaceAfter: String? by lazy {
        this.columns(43, 45)?.trim()
    }

    val skipBefore: String? by lazy {
        this.columns(46, 48)?.trim()
    }

    val skipAfter: String? by lazy {
        this.columns(49, 51)?.trim()
    }
}
