/*
 * Data description holding record formats and comments, defaulting to an empty list and null.
 */
package com.raltevel.rpgparser.model

data class LogicalFile(
    val recordFormats: List<RecordFormat> = emptyList(),
    val comments: String? = null,
) : DataDescriptionSpecification()
