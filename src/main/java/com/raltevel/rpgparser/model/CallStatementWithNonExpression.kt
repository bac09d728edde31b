package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

/**
 * A kind of CallStatement whose called element is not a normal expression system (e.g., a variable, literal...).
 * This is used to segregate the different algorithms used to replace symbols in the AST (e.g., during a variable
 * renaming) or do other queries (e.g., finding references to a variable).
 *
 * This call signature is used in older code like the CALL statements.
 */
interface CallStatementWithNonExpression : CallStatement {
    // TODO: The called element should also be a non-expression :-)
    @Derived
    override val called: Expression? get() = null
}
