/*
 * If statement driven by a condition expression; the then-body and else-if list default to empty
 * mutable lists, with no else branch or conditional indicator.
 */
package com.raltevel.rpgparser.model

import java.util.LinkedList

data class ConditionIfStatement(
    val condition: Expression,
    override val thenBody: MutableList<Statement> = LinkedList(),
    override val elseIfBranches: MutableList<ElseIfBranch> = LinkedList(),
    override var elseBranch: ElseBranch? = null,
    override var conditionalIndicator: Indicator? = null,
) : IfStatement(thenBody, elseIfBranches, elseBranch, conditionalIndicator)
