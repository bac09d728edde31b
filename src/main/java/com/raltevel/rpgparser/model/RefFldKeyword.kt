package com.raltevel.rpgparser.model

/**
 * REFFLD keyword: the referenced field, optionally with a record format name and a source field.
 */
data class RefFldKeyword(
    val referencedFieldName: String,
    val recordFormatName: String? = null,
    val sourceField: Expression? = null,
) : Keyword()
