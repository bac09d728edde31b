/*
 * Exposes the fixed-position fields of an output specification line as lazily read properties.
 * Each value is computed on first access from the inherited column accessors and then cached. Text
 * fields are trimmed.
 */
package com.raltevel.rpgparser.parsing

class LogicalRelationsipEntriesLineOutput(
    code: String,
    lineNumber: Int,
    private val continuationLines: List<OutputDescriptionLine>
) : OutputDescriptionLine(code, lineNumber, continuationLines) {
    val logicalRelationship: String? by lazy { columns(16, 18)?.trim() }
    /**
     * Falls back to a blank character when column 18 yields null, so this property is never null.
     */
    val fetchOverflowOrRelease: Char by lazy { column(18) ?: ' ' }
    val additionOrDeletion: String? by lazy { columns(18, 20)?.trim() }
    /**
     * The three not/conditioning pairs are read the same way: one column for the not marker, then
     * a two-column conditioning string that is trimmed.
     */
    val rIINotOne: Char? by lazy { column(21) }
    val rIIConditioningOne: String? by lazy { columns(22, 23)?.trim() }
    val rIINotTwo: Char? by lazy { column(24) }
    val rIIConditioningTwo: String? by lazy { columns(25, 26)?.trim() }
    val rIINotThree: Char? by lazy { column(27) }
    val rIIConditioningThree: String? by lazy { columns(28, 29)?.trim() }
    /**
     * Defaults to an empty string instead of null, unlike the other text fields, which stay
     * nullable.
     */
    val exceptName: String by lazy { columns(30, 39)?.trim() ?: "" }
    val spaceBefore: String? by lazy { columns(40, 42)?.trim() }
    val spaceAfter: String? by lazy { columns(43, 45)?.trim() }
    val skipBefore: String? by lazy { columns(46, 48)?.trim() }
    val skipAfter: String? by lazy { columns(49, 51)?.trim() }
}
