package com.raltevel.rpgparser.model

/**
 * Represent an entry in the DDS series.
 * The entry is basically an opaque series of keywords and optional field display conditions.
 */
data class FileEntry(val keywords: List<Keyword>, val conditions: List<DisplayCondition> = listOf()) :
    DataDescriptionSpecification()
