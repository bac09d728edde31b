/*
 * External file definition holding record definitions, each of which holds field definitions; both
 * lists default empty.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Named

data class ExternalFileDefinition(
    override val name: String,
    override val keywords: List<Keyword> = ArrayList(),
    val records: List<ExternalRecordDefinition> = ArrayList()
) : ExternalDefinition(name, keywords),
        Named
