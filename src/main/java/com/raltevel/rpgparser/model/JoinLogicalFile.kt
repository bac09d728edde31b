/*
 * Data description specification that wraps one record format, with optional comment text that is
 * null when absent.
 */
package com.raltevel.rpgparser.model

data class JoinLogicalFile(val recordFormat: RecordFormat, val comments: String? = null) :
    DataDescriptionSpecification()
