package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.ReferenceByName

//
// Conditionally invoke subroutine
//
// The specified subroutine is invoked if the comparison (comparisonType) between left and right is satisfied
data class ConditionallyInvokeSubroutineStatement(val left: Expression? = null, val right: Expression? = null, val comparisonType: ComparisonType,
                                                  val subroutine: ReferenceByName<Subroutine>) : Statement(), CallStatementWithNonExpression {
    /**
     * Takes the subroutine as a plain name and wraps it in an unresolved ReferenceByName, so
     * parsing needs no Subroutine instance yet.
     */
    constructor(leftExpr: Expression?, rightExpr: Expression?, comparison: ComparisonType, subroutineName: String)
     : this(leftExpr, rightExpr, comparison, ReferenceByName(subroutineName))

    /**
     * Defers to the inherited value, because the target is the subroutine reference rather than an
     * expression.
     */
    override val called: Expression?
        get() = super.called
}
