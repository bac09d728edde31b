// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.symbolresolution

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.PossiblyNamed
import com.raltevel.kolasu.model.ReferenceByName
import com.raltevel.kolasu.traversing.walk
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.full.allSuperclasses
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * The symbols visible from a node, by name.
 */
class Scope {
    private val symbols = mutableListOf<PossiblyNamed>()

    fun define(symbol: PossiblyNamed) {
        symbols.add(symbol)
    }

    fun lookup(name: String): PossiblyNamed? = symbols.firstOrNull { it.name == name }
}

/**
 * Gives the scope of a reference from its nearest node (itself or an ancestor) of class [contextClass].
 */
class ScopeDefinition(val contextClass: KClass<out Node>, val scopeFunction: (Node) -> Scope?)

class SymbolResolver {
    /**
     * For each class of referred node, the ways to find its scope, tried in order.
     */
    val classScopeDefinitions: MutableMap<KClass<out PossiblyNamed>, MutableList<ScopeDefinition>> = mutableMapOf()

    /**
     * Sets what every ReferenceByName in the tree refers to, when a scope knows its name.
     */
    @Suppress("UNCHECKED_CAST")
    fun resolveSymbols(root: Node) {
        root.walk().forEach { node ->
            node::class.memberProperties
                .filter { (it.returnType.classifier as? KClass<*>)?.isSubclassOf(ReferenceByName::class) == true }
                .forEach { property ->
                    val target = property.returnType.arguments.firstOrNull()?.type?.classifier as? KClass<*>
                    val reference = (property as KProperty1<Node, *>).apply { isAccessible = true }.get(node)
                    if (target != null && reference is ReferenceByName<*>) {
                        resolve(node, reference.name, target)?.let {
                            (reference as ReferenceByName<PossiblyNamed>).referred = it
                        }
                    }
                }
        }
    }

    private fun resolve(node: Node, name: String, target: KClass<*>): PossiblyNamed? {
        val definitions = (listOf(target) + target.allSuperclasses).firstNotNullOfOrNull { classScopeDefinitions[it] }
        return definitions?.firstNotNullOfOrNull { definition ->
            generateSequence(node) { it.parent }
                .firstOrNull { definition.contextClass.isInstance(it) }
                ?.let { definition.scopeFunction(it) }
                ?.lookup(name)
                ?.takeIf { target.isInstance(it) }
        }
    }
}

fun symbolResolver(init: SymbolResolver.() -> Unit): SymbolResolver = SymbolResolver().apply(init)
