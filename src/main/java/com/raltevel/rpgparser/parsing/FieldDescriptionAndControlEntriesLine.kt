/*
 * Reads the fixed columns of an output field-description line, each parsed lazily on first access.
 * Text from columns 53 to 80 is collected across the line and its continuation lines into cedf.
 */
package com.raltevel.rpgparser.parsing

class FieldDescriptionAndControlEntriesLine(code: String, lineNumber: Int, private val continuationLines: List<FieldDescriptionAndControlEntriesLine>) : OutputDescriptionLine(code, lineNumber, continuationLines) {
    /**
     * Each of the three conditioning slots is a one-column not flag followed by a two-column
     * indicator, trimmed.
     */
    val rIINotOne: Char? by lazy { this.column(21) }
    val rIIConditioningOne: String? by lazy { this.columns(22, 23)?.trim() }
    val rIINotTwo: Char? by lazy { this.column(24) }
    val rIIConditioningTwo: String? by lazy { this.columns(25, 26)?.trim() }
    val rIINotThree: Char? by lazy { this.column(27) }
    val rIIConditioningThree: String? by lazy { this.columns(28, 29)?.trim() }
    val fieldName: String? by lazy { this.columns(30, 43) }
    val editCode: Char? by lazy { this.column(44) }
    val blankAfter: Char by lazy { this.column(45) ?: ' ' }
    val endPosition: String? by lazy { this.columns(47, 51)?.trim() }
    val dataFormat: Char by lazy { this.column(52) ?: ' ' }
    val cedfStartColumn: Int = 53
    private val cedfOnLine: String? by lazy { this.columns(cedfStartColumn, 80) }
    val cedf: String? by lazy {
        // The line's own text comes first, then each continuation line's in order. Lines without
        // text in those columns are skipped, and an all-blank result becomes null.
        val withCedf = listOf(this) + this.continuationLines
        withCedf.mapNotNull { it.cedfOnLine }.joinToString("\n").takeIf { it.isNotBlank() }
    }
}
