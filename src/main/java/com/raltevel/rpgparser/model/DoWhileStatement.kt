/*
 * Abstract base for DO-WHILE loop nodes with a statement body; each added child first gets this
 * node as parent and is then appended, so order follows insertion.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.withParent
import java.util.LinkedList

abstract class DoWhileStatement(open val body: MutableList<Statement> = LinkedList()) :
    Statement(), StatementContainer {
    override fun addStatement(statement: Statement) {
        body.add(statement.withParent(this))
        this.extendPosition(statement)
    }
    /**
     * Null on an empty body.
     */
    override fun lastStatement() = body.lastOrNull()

        override fun statements(): List<Statement> = body
}
