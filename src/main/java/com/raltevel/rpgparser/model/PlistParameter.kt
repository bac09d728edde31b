/*
 * Models one parameter-list entry and works out, from its enclosing CompilationUnit, whether its
 * name needs an inline declaration and whether this entry is the first such declaration for that
 * name. Both getters throw IllegalStateException when the node has no CompilationUnit ancestor.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived
import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.children
import com.raltevel.kolasu.traversing.findAncestorOfType

data class PlistParameter(
    val name: AssignableExpression,
    val targetField: Expression? = null,
    val sourceField: Expression? = null,
    var type: Type? = null
): Node(), PlistInlineDeclaration {

    @Derived
    override val hasInlineDeclaration: Boolean
        get() {
            val cu = this.findAncestorOfType(CompilationUnit::class.java)
                    ?: throw IllegalStateException("Cannot determine if this is an implicit declaration as the node is not contained in a CompilationUnit")
            val ref = this.name as? ReferenceExpr
            return ref?.let {
                // The entry is inline when no data definition in the unit has the referenced name;
                // a name that is not a ReferenceExpr also yields true.
                cu.dataDefinitions.find { it.name == ref.dataDefinition.name } == null
            } ?: true
        }

    @Derived
    override val isFirstInlineDeclaration: Boolean
        get() {
            if (!this.hasInlineDeclaration) return false
            return this.position?.let {
                val cu = this.findAncestorOfType(CompilationUnit::class.java)
                        ?: throw IllegalStateException("Cannot determine if this is an inline declaration as the node is not contained in a CompilationUnit")
                // Only children of the unit placed before this entry count; the result is false if
                // any of them declares the same name inline, and a missing position throws.
                return cu.children
                        .filter { it is WithInlineDeclaration && it.position != null && it.position!! < this.position!! }
                        .find { (it as WithInlineDeclaration).hasInlineDeclaration && this.name is ReferenceExpr &&
                                this.name.dataDefinition.name == it.inlineDeclaration!!.name } == null
            } ?: throw IllegalStateException("Cannot determine if this is the first inline declaration as the node does not have a valid position")
        }
}
