/*
 * Data holder for an input specification record with a name, an optional identifying indicator, a
 * nullable field list and comments.
 */
package com.raltevel.rpgparser.model

data class InputSpecificationRecordExternal(
    val recordName: String = "",
    val identifyingIndicator: IndicatorOrLookahead? = null,
    val fields: List<InputSpecificationFieldDescriptionExternal>? = emptyList(),
    val comments: String? = null
) : InputSpecification()
