/*
 * When clause that pairs a condition expression with a body, empty by default.
 */
package com.raltevel.rpgparser.model

import java.util.LinkedList

data class ConditionWhenClause(
    val condition: Expression,
    override val body: MutableList<Statement> = LinkedList(),
) : WhenClause(body)
