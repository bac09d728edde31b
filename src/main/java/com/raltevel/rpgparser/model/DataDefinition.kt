/*
 * Sealed base for data definitions, pairing an optional name with a list of keywords on a tree
 * node.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.PossiblyNamed

sealed class DataDefinition(override val name: String?, open val keywords: List<Keyword>) : Node(), PossiblyNamed {}
