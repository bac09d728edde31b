/*
 * Named external field definition; being a data class, it cannot be subclassed further.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Named

data class ExternalFieldDefinition(override val name: String, override val keywords: List<Keyword> = ArrayList()) :
        ExternalDefinition(name, keywords),
        Named
