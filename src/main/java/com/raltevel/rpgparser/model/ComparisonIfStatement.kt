/*
 * Models an if statement whose condition compares two expressions. Its then, else-if and else
 * branches and optional conditional indicator are handed on to IfStatement. It also reports
 * whether a left-hand reference can be declared inline. That declaration takes a type inferred
 * from the kind of literal on the right.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived
import java.util.LinkedList

data class ComparisonIfStatement(val left: Expression, val right: Expression, val comparisonType: ComparisonType,
                                 override val thenBody: MutableList<Statement> = LinkedList(), override val elseIfBranches: MutableList<ElseIfBranch> = LinkedList(),
                                 override var elseBranch: ElseBranch? = null, override var conditionalIndicator: Indicator? = null)
    : IfStatement(thenBody, elseIfBranches, elseBranch, conditionalIndicator), WithInlineDeclaration {

    /**
     * True only when the right operand is a string, integer or decimal literal and the inherited
     * check also agrees. That check is given a test for whether left is a reference, and the
     * referenced name.
     */
    @Derived
    override val hasInlineDeclaration: Boolean
        get() = type != null && super.hasInlineDeclaration(check = {-> left is ReferenceExpr}, name = if (left is ReferenceExpr) left.dataDefinition.name else "")

    /**
     * Follows hasInlineDeclaration. For example, a reference on the left compared with an
     * IntLiteral gives an IntegerType declaration under the referenced name.
     */
    @Derived
    override val inlineDeclaration: InlineDeclaration?
        get() = if (this.hasInlineDeclaration && left is ReferenceExpr) InlineDeclaration(left.dataDefinition.name, type) else null

    // The type an inline declaration of the left operand would take, inferred from the right literal
    private val type: Type? = when (right) {
        is StringLiteral -> CharacterType()
        is IntLiteral -> IntegerType()
        is DecLiteral -> FloatType()
        else -> null
    }
}
