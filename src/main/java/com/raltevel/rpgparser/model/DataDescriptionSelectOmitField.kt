package com.raltevel.rpgparser.model

import com.raltevel.rpgparser.parsing.FieldDataType

/**
 * Field in a Select/Omit specification.
 *
 * Optional type and type keywords can be specified.
 */
data class DataDescriptionSelectOmitField(
    val name: String,
    val andOr: SelectOmitCombination? = null,
    val type: TypeNameOrSpecification? = null,
    val keywords: List<Keyword> = ArrayList(),
    val reference: Boolean = false,
    val length: Int? = null,
    val dataType: FieldDataType? = null,
    val usage: Usage
) : DataDescriptionSpecification()
