/*
 * Lets a model node report a name it declares inline, and decide whether that declaration is the
 * first for the name or clashes with other declarations. Both checks need the object to be a Node
 * inside a CompilationUnit. They find that ancestor and scan its children, data definitions and
 * PLIST statements, and throw IllegalStateException when the object is not such a node.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived
import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.Processing
import com.raltevel.kolasu.traversing.ProcessingStructurally

interface WithInlineDeclaration : InlineDeclarationInterface {
    @Derived
    val inlineDeclaration: InlineDeclaration?

    @Derived
    override val hasInlineDeclaration: Boolean

    /**
     * True when no earlier sibling in the compilation unit declares inline the same name.
     */
    @Derived
    val isFirstInlineDeclaration: Boolean
        get() {
            // Nodes without an inline declaration are never counted as first, and this return
            // happens before any position or ancestor check runs.
            if (!hasInlineDeclaration) return false
            if (this !is Node) {
                throw IllegalStateException(
                    "Cannot determine if this is an inline declaration because this object is not a node",
                )
            }
            val position = this.position
            if (position != null) {
                val parentCU =
                    ProcessingStructurally.findAncestorOfType(this, CompilationUnit::class.java)
                        ?: throw IllegalStateException(
                            "Cannot determine if this is an inline declaration as the node is not contained in a CompilationUnit",
                        )
                return Processing.getChildren(parentCU)
                    .filter {
                        it is WithInlineDeclaration &&
                            it.position !=
                            null && it.position!! < position
                    }.none {
                        // The !! relies on hasInlineDeclaration being true only when
                        // inlineDeclaration is set.
                        it is WithInlineDeclaration &&
                            it.hasInlineDeclaration &&
                            it.inlineDeclaration!!.name == inlineDeclaration!!.name
                    }
            } else {
                throw IllegalStateException("Cannot determine if this is the first inline declaration as the node does not have a valid position")
            }
        }

    /**
     * When [check] holds, true only if [name] is neither a data definition nor an inline PLIST parameter
     * of the enclosing compilation unit.
     */
    @Derived
    fun hasInlineDeclaration(
        check: () -> Boolean,
        name: String?,
    ): Boolean {
        if (this !is Node) {
            throw IllegalStateException(
                "Cannot determine if this is an inline declaration because this object is not a node",
            )
        }
        val thisCu =
            ProcessingStructurally.findAncestorOfType(this, CompilationUnit::class.java)
                ?: throw IllegalStateException(
                    "Cannot determine if this is an inline declaration as the node is not contained in a CompilationUnit",
                )
        // The ancestor lookup runs before check, so a node outside a CompilationUnit throws even
        // when check would return false.
        if (!check()) {
            return false
        }
        val declaredElsewhere =
            thisCu.dataDefinitions.any { it.name == name } ||
                thisCu.statements()
                    .filterIsInstance<PListStatement>()
                    .any { listStatement ->
                        listStatement.params.any { param ->
                            Processing.withParent(param, listStatement).hasInlineDeclaration &&
                                (param.name as? ReferenceExpr)?.dataDefinition?.name == name &&
                                param.type != null
                        }
                    }
        return !declaredElsewhere
    }
}
