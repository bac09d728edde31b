/*
 * Data definition for a data structure field, built from a length and keywords.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.PossiblyNamed
import com.raltevel.rpgparser.parsing.InternalDataType

/**
 * Name and keywords are passed up to DataDefinition; type is a var, so it can be set after
 * construction.
 */
data class Subfield(
    val length: SubfieldLength,
    override val keywords: List<Keyword>,
    override val name: String? = null,
    var type: Type? = null,
    val internalDataType: InternalDataType? = null
) : DataDefinition(name, keywords), DataStructureField,
    PossiblyNamed
