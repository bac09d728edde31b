// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.model

/**
 * Base of every AST node. The position is the one set explicitly, else the one of the origin.
 */
abstract class Node {
    var positionOverride: Position? = null

    var origin: Origin? = null

    var parent: Node? = null

    var position: Position?
        get() = positionOverride ?: origin?.position
        @JvmName("assignPosition")
        set(value) {
            positionOverride = value
        }

    fun setPosition(position: Position?) {
        this.position = position
    }

    val nodeType: String
        get() = javaClass.canonicalName ?: javaClass.name

    fun contains(position: Position?): Boolean = this.position?.contains(position) ?: false

    /**
     * Same class and equal property values (see nodeProperties), so position, origin and parent are left out; a
     * property pointing at this node or at one of its ancestors counts as null, as the serializers write it.
     */
    override fun equals(other: Any?): Boolean =
        other === this || (other is Node && other.javaClass == javaClass && comparedValues() == other.comparedValues())

    override fun hashCode(): Int = comparedValues().hashCode()

    private fun comparedValues(): List<Any?> {
        val ancestors = generateSequence(this) { it.parent }
        return nodeProperties().map { (_, value) -> value.takeUnless { v -> ancestors.any { it === v } } }
    }
}

/**
 * Where a node comes from, e.g. a parse tree.
 */
interface Origin {
    val position: Position?
}

/**
 * The source a piece of code was read from.
 */
interface Source
