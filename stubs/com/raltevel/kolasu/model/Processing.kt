// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.model

import com.raltevel.kolasu.traversing.walk
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.KVisibility
import kotlin.reflect.full.allSuperclasses
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible
import kotlin.reflect.jvm.javaField

private val nodeOwnProperties = Node::class.memberProperties.map { it.name }.toSet()

private val propertiesByClass = ConcurrentHashMap<KClass<*>, List<KProperty1<Node, *>>>()

/**
 * True when the property is @Derived or @Internal in this class or in any class or interface it overrides.
 */
internal fun KClass<*>.isDerivedOrInternal(propertyName: String): Boolean =
    (listOf(this) + allSuperclasses).any { klass ->
        klass.declaredMemberProperties.any { property ->
            property.name == propertyName && property.annotations.any { it is Derived || it is Internal }
        }
    }

/**
 * The public properties of the node that hold its state (a backing field or a constructor property), without
 * those of Node itself and those marked @Derived or @Internal, with their values.
 */
@Suppress("UNCHECKED_CAST")
fun Node.nodeProperties(): List<Pair<KProperty1<Node, *>, Any?>> {
    val klass = this::class
    val properties = propertiesByClass.getOrPut(klass) {
        klass.memberProperties
            .filter {
                it.name !in nodeOwnProperties && it.visibility == KVisibility.PUBLIC && it.javaField != null &&
                    !klass.isDerivedOrInternal(it.name)
            }
            .map { (it as KProperty1<Node, *>).apply { isAccessible = true } }
    }
    return properties.map { it to it.get(this) }
}

/**
 * The nodes held by the node's properties, directly or in collections, leaving out the node and its ancestors.
 */
val Node.children: List<Node>
    get() {
        val ancestors = generateSequence(this) { it.parent }.toList()
        return nodeProperties()
            .flatMap { (_, value) ->
                when (value) {
                    is Node -> listOf(value)
                    is Iterable<*> -> value.filterIsInstance<Node>()
                    else -> emptyList()
                }
            }
            .filter { child -> ancestors.none { it === child } }
    }

fun <T : Node> T.withParent(parent: Node?): T {
    this.parent = parent
    return this
}

fun <T : Node> T.withPosition(position: Position?): T {
    this.position = position
    return this
}

fun <T : Node> T.withOrigin(origin: Origin?): T {
    this.origin = origin
    return this
}

/**
 * The nodes, from this one down, with no position, with a start after the end, or outside their parent's position.
 */
fun Node.invalidPositions(): Sequence<Node> =
    walk().filter {
        val position = it.position
        val parentPosition = it.parent?.position
        position == null || position.start > position.end || (parentPosition != null && !parentPosition.contains(position))
    }

object Processing {
    /**
     * Sets the parent of every node under the root; each node is reached once.
     */
    fun assignParents(root: Node) {
        val visited = Collections.newSetFromMap(IdentityHashMap<Node, Boolean>())
        visited.add(root)
        val toVisit = ArrayDeque(listOf(root))
        while (toVisit.isNotEmpty()) {
            val node = toVisit.removeFirst()
            node.children.forEach {
                if (visited.add(it)) {
                    it.parent = node
                    toVisit.add(it)
                }
            }
        }
    }

    fun getChildren(node: Node): List<Node> = node.children

    fun <T : Node> withParent(node: T, parent: Node?): T = node.withParent(parent)
}
