/*
 * Adds five fields to FileSpecification (record length, format, sorting order and two flags) that
 * are kept only here, while the shared fields go to the superclass constructor.
 */
package com.raltevel.rpgparser.model

/**
 * Unlike FileDefinition, fileName may be null and keywords defaults to an empty list; both flags
 * default to false.
 */
data class FileDescriptionSpecification(
    override val fileName: String?,
    override val fileType: FileType?,
    override val fileDesignation: FileDesignation? = null,
    val processingAllRecordsNeeded: Boolean = false,
    override val fileAddition: FileAddition? = null,
    val fileFormat: FileFormat? = null,
    val recordLength: Int? = null,
    val limitsProcessing: Boolean = false,
    override val lengthOfKeyOrRecordAddress: Int? = null,
    override val recordAddressType: RecordAddressType? = null,
    override val fileOrganization: FileOrganization? = null,
    override val device: String? = null,
    val sortingOrder: SortingOrder? = null,
    override val keywords: List<Keyword> = ArrayList<Keyword>()
) : FileSpecification(fileName, fileType, keywords, fileAddition, fileDesignation, lengthOfKeyOrRecordAddress, recordAddressType, fileOrganization, device)
