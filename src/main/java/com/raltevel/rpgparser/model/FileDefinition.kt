/*
 * Models a file entry whose name is required, passing every field unchanged to the
 * FileSpecification constructor.
 */
package com.raltevel.rpgparser.model

/**
 * Only fileName, fileType and keywords must be given; the other six fields default to null.
 */
data class FileDefinition(
    override val fileName: String,
    override val fileType: FileType?,
    override val keywords: List<Keyword>,
    override val fileAddition: FileAddition? = null,
    override val fileDesignation: FileDesignation? = null,
    override val lengthOfKeyOrRecordAddress: Int? = null,
    override val recordAddressType: RecordAddressType? = null,
    override val fileOrganization: FileOrganization? = null,
    override val device: String? = null
) : FileSpecification(fileName, fileType, keywords, fileAddition, fileDesignation, lengthOfKeyOrRecordAddress, recordAddressType, fileOrganization, device)
