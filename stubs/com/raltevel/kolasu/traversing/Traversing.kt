// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.traversing

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.children
import java.util.Collections
import java.util.IdentityHashMap

/**
 * This node and all the nodes under it, depth first, each parent before its children.
 */
fun Node.walk(): Sequence<Node> =
    sequence {
        val visited = Collections.newSetFromMap(IdentityHashMap<Node, Boolean>())
        val stack = ArrayDeque(listOf(this@walk))
        while (stack.isNotEmpty()) {
            val node = stack.removeLast()
            if (visited.add(node)) {
                yield(node)
                node.children.asReversed().forEach { stack.addLast(it) }
            }
        }
    }

fun <T> Node.findAncestorOfType(klass: Class<T>): T? = ProcessingStructurally.findAncestorOfType(this, klass)

object ProcessingStructurally {
    /**
     * The nearest ancestor of the node (not the node itself) that is a [klass], or null.
     */
    fun <T> findAncestorOfType(node: Node, klass: Class<T>): T? =
        generateSequence(node.parent) { it.parent }.firstOrNull { klass.isInstance(it) }?.let { klass.cast(it) }
}
