/*
 * Data definition for a parameter that passes name and keywords up to DataDefinition, with
 * optional length, decimal positions and internal type.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.PossiblyNamed
import com.raltevel.rpgparser.parsing.InternalDataType

class ParameterDefinition(
    override val name: String?,
    val length: Int? = null,
    val decimalPositions: Int? = null,
    override val keywords: List<Keyword>,
    val internalDataType: InternalDataType? = null
) : DataDefinition(name, keywords), PossiblyNamed
