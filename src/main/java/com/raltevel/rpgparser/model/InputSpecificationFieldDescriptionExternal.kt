/*
 * Immutable syntax-tree node for one externally described input field and its indicators.
 */
package com.raltevel.rpgparser.model

/**
 * Every property has a default, so an argument-free instance is valid.
 */
data class InputSpecificationFieldDescriptionExternal(
    val externalFieldName: String? = null,
    val fieldName: AssignableExpression? = null,
    val controlLevel: String? = null,
    val matchingFields: String? = null,
    val fieldIndicators: List<Indicator?> = emptyList(),
    val comments: String? = null
) : InputSpecification()
