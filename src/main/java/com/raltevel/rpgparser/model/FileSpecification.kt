/*
 * Base node for the fields that file specifications share, each optional and defaulting to null or
 * an empty keyword list.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived
import com.raltevel.kolasu.model.Named
import com.raltevel.kolasu.model.Node

sealed class FileSpecification(
    open val fileName: String? = null,
    open val fileType: FileType? = null,
    open val keywords: List<Keyword> = ArrayList(),
    open val fileAddition: FileAddition? = null,
    open val fileDesignation: FileDesignation? = null,
    open val lengthOfKeyOrRecordAddress: Int? = null,
    open val recordAddressType: RecordAddressType? = null,
    open val fileOrganization: FileOrganization? = null,
    open val device: String? = null,
) : Node(),
    Named {
    /**
     * Falls back to an empty string when fileName is null, so the name is non-null.
     */
    @Derived
    override val name: String
        get() = fileName ?: ""
}
