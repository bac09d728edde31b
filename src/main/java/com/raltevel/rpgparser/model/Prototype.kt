/*
 * Named prototype data definition with an optional return length, decimals and type, and
 * parameters appended after construction.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Named
import com.raltevel.rpgparser.parsing.InternalDataType
import java.util.LinkedList

/**
 * Unlike ProcedureInterface, the name is required and the keywords default to an empty list.
 */
data class Prototype(
    override val name: String,
    val returnLength: Int? = null,
    val returnDecimals: Int? = null,
    val internalDataType: InternalDataType? = null,
    override val keywords: List<Keyword> = listOf(),
    val endName: String? = null,
    val parameters: MutableList<ParameterDefinition> = LinkedList()
) : DataDefinition(name, keywords), Named
