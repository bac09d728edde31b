/*
 * Statement that names a composite key and collects its key-part statements in parts, a mutable
 * list that starts empty.
 */
package com.raltevel.rpgparser.model

import java.util.LinkedList

data class DefineCompositeKeyStatement(
        val name: Expression,
        override val parts: MutableList<DefinePartsOfKeyStatement> = LinkedList(),
        override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), KeyCollector
