/*
 * Data holder for an input specification record tied to a file name, carrying its sequence,
 * identification codes, attributes, field location, logical relationships, fields and comments.
 */
package com.raltevel.rpgparser.model

/**
 * Only sequence lacks a default, so every construction must supply it, while the list properties
 * default to empty lists.
 */
data class InputSpecificationRecordProgram(
    val fileName: String = "",
    val sequence: Sequence,
    val identifyingIndicator: IndicatorOrLookahead? = null,
    val recordIdentificationCodes: List<AbstractRecordIdentificationCode> = emptyList(),
    val dataAttributes: String? = null,
    val fieldLocation: FieldLocation? = null,
    val logicalRelationships: List<InputSpecificationLogicalRelationship> = emptyList(),
    val fields: List<InputSpecificationFieldDescriptionProgram> = emptyList(),
    val comments: String? = null
) : InputSpecification()
