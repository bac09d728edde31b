/*
 * Wraps a record identification line, holding its field description lines and lazily reading the
 * record name and identifying indicator columns.
 */
package com.raltevel.rpgparser.parsing

class ExternallyDescribedRecordIdentificationEntriesLine(
    code: String,
    lineNumber: Int,
    val fieldDescriptionEntries: List<ExternallyDescribedFieldDescriptionEntriesLine> = listOf(),
) : InputDescriptionLine(code, lineNumber) {
    val recordName by lazy {
        // An absent name becomes an empty string rather than null.
        this.columns(7, 16)?.trim() ?: ""
    }

    val identifyingIndicator by lazy {
        this.columns(21, 22)
    }
}
