// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.model

interface PossiblyNamed {
    val name: String?
}

interface Named : PossiblyNamed {
    override val name: String
}

/**
 * A reference to a node by its name; referred is set once the name is resolved.
 */
data class ReferenceByName<N : PossiblyNamed>(val name: String) {
    var referred: N? = null
}

/**
 * A node standing for a placeholder in the code.
 */
interface PlaceholderElement {
    val placeholderName: String?
    val multiplePlaceholderElement: Boolean
}

/**
 * A property or function computed from the others: it is not a child and is not serialized.
 */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Derived

/**
 * A property for internal use: it is not a child and is not serialized.
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class Internal

/**
 * Marks an interface whose implementations are nodes.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class NodeType
