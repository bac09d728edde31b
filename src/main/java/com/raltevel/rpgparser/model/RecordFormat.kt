/*
 * Holds one record format of a data description: name, file type, file names, keywords and data,
 * key, select/omit and help fields; only keywords is mutable.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Named

data class RecordFormat(
    override val name: String,
    val recordFileType: RecordFileType,
    val fileNames: List<NameWithLibraryExpr> = emptyList(),
    val keywords: MutableList<Keyword> = ArrayList(),
    val fields: List<DataDescriptionField> = emptyList(),
    val keyFields: List<DataDescriptionKeyField> = emptyList(),
    val selectOmitFields: List<DataDescriptionSelectOmitField> = emptyList(),
    val helpFields: List<DataDescriptionField> = emptyList(),
) : DataDescriptionSpecification(),
    Named {
}
