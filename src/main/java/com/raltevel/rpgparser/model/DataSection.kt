/*
 * Named section of raw lines, starting with an empty mutable LinkedList.
 */
package com.raltevel.rpgparser.model

import java.util.LinkedList

data class DataSection(override val name: String?, override val lines: MutableList<String> = LinkedList()) :
    Section(name, lines)
