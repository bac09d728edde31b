/*
 * Keyword node holding a table name and an optional library name, which is null when none is
 * given.
 */
package com.raltevel.rpgparser.model

data class AlternativeCollatingSequenceKeyword(val tableName: String, val libraryName: String? = null) : Keyword()
