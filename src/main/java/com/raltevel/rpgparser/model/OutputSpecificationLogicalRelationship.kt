/*
 * Record-level output specification entry for spacing, skipping and indicator settings, each
 * defaulting to null or empty, so it can be built without arguments.
 */
package com.raltevel.rpgparser.model

data class OutputSpecificationLogicalRelationship(
    val relationship: LogicalRelationship? = null,
    val fetchOverflowOrRelease: FetchOverflowOrRelease? = null,
    val recordIDIndicators: List<Indicator?> = emptyList(),
    val spaceBefore: Int? = null,
    val spaceAfter: Int? = null,
    val skipBefore: Int? = null,
    val skipAfter: Int? = null,
    val comments: String? = null
) : OutputSpecification()
