/*
 * Open base for external definitions: a named data definition whose keyword list defaults empty.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Named

open class ExternalDefinition(override val name: String, override val keywords: List<Keyword> = ArrayList()) :
        DataDefinition(name, keywords),
        Named
