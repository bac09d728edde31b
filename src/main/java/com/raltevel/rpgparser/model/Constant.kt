/*
 * Named data definition that passes its name and keywords to DataDefinition.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Named

data class Constant(override val name: String, override val keywords: List<Keyword>) : DataDefinition(name, keywords), Named
