/*
 * Section with an optional name; each instance gets its own new mutable LinkedList of lines by
 * default.
 */
package com.raltevel.rpgparser.model

import java.util.LinkedList

data class CtdataSection(override val name: String?, override val lines: MutableList<String> = LinkedList()) : Section(name, lines)
