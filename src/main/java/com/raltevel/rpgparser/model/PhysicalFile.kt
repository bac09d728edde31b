/*
 * Physical file specification: one record format plus optional comment text.
 */
package com.raltevel.rpgparser.model

data class PhysicalFile(val recordFormat: RecordFormat, val comments: String? = null) : DataDescriptionSpecification() {

}
