/*
 * Do-while loop node that pairs a condition expression with its statement body.
 */
package com.raltevel.rpgparser.model

import java.util.LinkedList

data class ConditionDoWhileStatement(
    val condition: Expression,
    override val body: MutableList<Statement> = LinkedList(),
) : DoWhileStatement(body)
