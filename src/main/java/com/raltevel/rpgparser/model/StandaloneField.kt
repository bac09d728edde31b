/*
 * Named, typed data definition whose internal data type and explicit length are both optional.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Named
import com.raltevel.rpgparser.parsing.InternalDataType

class StandaloneField(
    override val name: String,
    val internalDataType: InternalDataType? = null,
    val explicitLength: Int? = null,
    override var type: Type? = null,
    override val keywords: List<Keyword>,
) : DataDefinition(name, keywords),
    Named,
    Typed
