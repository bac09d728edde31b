/*
 * Middle level of the file, record and field nesting: a named record owning its field definitions.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Named

data class ExternalRecordDefinition(
    override val name: String,
    override val keywords: List<Keyword> = ArrayList(),
    val fields: List<ExternalFieldDefinition> = ArrayList()
) : ExternalDefinition(name, keywords),
        Named
