/*
 * Do-until loop node whose body repeats under a condition expression.
 */
package com.raltevel.rpgparser.model

import java.util.LinkedList

data class ConditionDoUntilStatement(
    val condition: Expression,
    override val body: MutableList<Statement> = LinkedList(),
) : DoUntilStatement(body)
