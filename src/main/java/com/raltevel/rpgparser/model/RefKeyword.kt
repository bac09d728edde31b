package com.raltevel.rpgparser.model

/**
 * REF(databasefilename) with optional library name and record format name.
 */
data class RefKeyword(
    val databaseName: String,
    val libraryName: String? = null,
    val recordFormatName: String? = null,
) : Keyword()
