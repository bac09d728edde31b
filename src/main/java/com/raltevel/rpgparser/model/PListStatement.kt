/*
 * A statement naming a parameter list; each instance by default gets its own mutable LinkedList,
 * so parameters can be appended.
 */
package com.raltevel.rpgparser.model

import java.util.LinkedList

data class PListStatement(val name: String, override val params: MutableList<PlistParameter> = LinkedList()) :
    Statement(),
    ParamsCollector
