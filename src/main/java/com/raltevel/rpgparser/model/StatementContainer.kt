package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.Position

interface StatementContainer {
    fun addStatement(statement: Statement)

    /**
     * The last statement added to the statement container.
     */
    fun lastStatement(): Statement?

    fun statements(): List<Statement>

    var parent: Node?

    /**
     * When an element is added to a container, the position of the container should be extended in such a way
     * to include also the position of the element (regardless if inside or beyond the last element)
     */
    fun extendPosition(node: Node) {
        // The cast throws ClassCastException if an implementor is not a Node, so only Node
        // subclasses may implement this interface.
        this as Node
        if (this.position != null && node.position != null) {
            // Only grows, never shrinks: a node ending at or before the current end leaves the
            // position untouched.
            if (this.position!!.end.isBefore(node.position!!.end)) {
                this.position = Position(this.position!!.start, node.position!!.end)
                // The same node is passed upward, so every enclosing container ends at least where
                // the node ends.
                val parent = this.parent
                if (parent is StatementContainer) {
                    parent.extendPosition(node)
                } else {
                    // An opening statement delegates the extension to its own container
                    if (parent is OpeningStatement) {
                        val grandParent = parent.parent
                        if (grandParent is StatementContainer) {
                            grandParent.extendPosition(node)
                            // Returning here skips adjusting the opening statement itself.
                            return
                        }
                    }
                    // A non-container parent is stretched to this container's new end but not
                    // propagated further.
                    if (parent != null) {
                        if (parent.position != null) {
                            parent.position = Position(parent.position!!.start, this.position!!.end)
                        }
                    }
                }
            }
        }
    }
}
