/*
 * Exposes fixed column ranges of an externally described field description line as lazy values,
 * each read once on first access.
 */
package com.raltevel.rpgparser.parsing

class ExternallyDescribedFieldDescriptionEntriesLine(
    code: String,
    lineNumber: Int,
) : InputDescriptionLine(code, lineNumber) {
    /**
     * Names are trimmed and stay null when columns returns null, while the level, matching and
     * indicator columns are returned untrimmed.
     */
    val externalFieldName by lazy {
        this.columns(21, 30)?.trim()
    }

    val fieldName by lazy {
        this.columns(49, 62)?.trim()
    }

    val controlLevel by lazy { this.columns(63, 64) }

    val matchingFields by lazy { this.columns(65, 66) }

    val fieldIndicatorOne by lazy { this.columns(69, 70) }

    val fieldIndicatorTwo by lazy { this.columns(71, 72) }

    val fieldIndicatorThree by lazy { this.columns(73, 74) }
}
