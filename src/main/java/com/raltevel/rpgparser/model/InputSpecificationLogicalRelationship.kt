/*
 * Node pairing a relationship and optional identifying indicator with record-identification codes.
 */
package com.raltevel.rpgparser.model

/**
 * Data-class equality compares the codes list element by element.
 */
data class InputSpecificationLogicalRelationship(
    val relationship: LogicalRelationship? = null,
    val identifyingIndicator: IndicatorOrLookahead? = null,
    val recordIdentificationCodes: List<AbstractRecordIdentificationCode> = emptyList(),
    val comments: String? = null
) : InputSpecification()
