/*
 * Immutable syntax-tree node for one program-described input field, with its location, format,
 * decimals and indicators.
 */
package com.raltevel.rpgparser.model

/**
 * Only format is non-null, defaulting to DataFormat.Blank; the rest default to null or an empty
 * list.
 */
data class InputSpecificationFieldDescriptionProgram(
    val dataAttributes: DataAttributesExternalFormat? = null,
    val separator: DateTimeSeparator? = null,
    val format: DataFormat = DataFormat.Blank,
    val fieldLocation: FieldLocation? = null,
    val fieldName: String? = null,
    val decimalPositions: Int? = null,
    val controlLevel: String? = null,
    val matchingFields: String? = null,
    val recordRelation: Indicator? = null,
    val fieldIndicators: List<Indicator?> = emptyList(),
    val comments: String? = null
) : InputSpecification()
