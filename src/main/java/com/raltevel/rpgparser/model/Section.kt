/*
 * Sealed root for tree nodes with an optional name and mutable text lines.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.PossiblyNamed

import java.util.LinkedList

sealed class Section(override val name: String?, open val lines : MutableList<String> = LinkedList()) : Node(), PossiblyNamed
