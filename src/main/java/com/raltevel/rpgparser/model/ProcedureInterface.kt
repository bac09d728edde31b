/*
 * Describes a procedure interface, possibly unnamed, as a data definition with an optional return
 * type and parameters.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.PossiblyNamed
import com.raltevel.rpgparser.parsing.InternalDataType
import java.util.LinkedList

/**
 * Each instance gets its own fresh parameter list, which can be filled in after construction.
 */
data class ProcedureInterface(
    override val name: String?,
    val internalDataType: InternalDataType? = null,
    val returnLength: Int? = null,
    val returnDecimals: Int? = null,
    override val keywords: List<Keyword>,
    val parameters: MutableList<ParameterDefinition> = LinkedList()
) : DataDefinition(name, keywords), PossiblyNamed
