/*
 * Holds one parsed output-specification record as an immutable value. Every property defaults to
 * an empty string, an empty list or null, so a record can be built from only the parts that were
 * found.
 */
package com.raltevel.rpgparser.model

data class OutputSpecificationRecord(
    val name: String = "",
    val type: OutputType? = null,
    val fetchOverflowOrRelease: FetchOverflowOrRelease? = null,
    val additionOrDeletion: AdditionOrDeletion? = null,
    val recordIDIndicators: List<Indicator?> = listOf(),
    val exceptName: String? = null,
    val spaceBefore: Int? = null,
    val spaceAfter: Int? = null,
    val skipBefore: Int? = null,
    val skipAfter: Int? = null,
    val logicalRelationships: List<OutputSpecificationLogicalRelationship> = listOf(),
    val fields: List<OutputSpecificationFieldDescription> = listOf(),
    val comments: String? = null,
) : OutputSpecification()
