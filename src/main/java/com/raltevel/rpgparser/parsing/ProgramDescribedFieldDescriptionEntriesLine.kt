/*
 * Exposes each fixed-column field of a program-described field entry as a lazy property, sliced
 * from the line through the inherited column and columns helpers on first access and then cached.
 */
package com.raltevel.rpgparser.parsing

class ProgramDescribedFieldDescriptionEntriesLine(
    code: String,
    lineNumber: Int
) : InputDescriptionLine(code, lineNumber) {

    val dataAttributesExternalFormat by lazy {
        columns(31, 34)
    }

    val dateTimeSeparator by lazy {
        column(35)
    }

    /**
     * A null from column(36) becomes a blank, so only this property cannot be null.
     */
    val dataFormat by lazy {
        column(36) ?: ' '
    }

    val fieldLocationBeginning by lazy {
        columns(37, 41)
    }

    val fieldLocationEnd by lazy {
        columns(42, 46)
    }

    /**
     * Only decimal positions and field name are trimmed; the other ranges keep any padding.
     */
    val decimalPositions by lazy {
        columns(47, 48)?.trim()
    }

    val fieldName by lazy {
        columns(49, 62)?.trim()
    }

    val controlLevel by lazy {
        columns(63, 64)
    }

    val matchingFields by lazy {
        columns(65, 66)
    }

    val recordRelation by lazy {
        columns(67, 68)
    }

    val fieldIndicatorOne by lazy {
        columns(69, 70)
    }

    val fieldIndicatorTwo by lazy {
        columns(71, 72)
    }

    val fieldIndicatorThree by lazy {
        columns(73, 74)
    }
}
