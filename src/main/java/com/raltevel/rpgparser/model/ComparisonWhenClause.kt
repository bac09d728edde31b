/*
 * Models a when clause whose condition compares two expressions, and holds the statements run when
 * it matches.
 */
package com.raltevel.rpgparser.model

import java.util.LinkedList

data class ComparisonWhenClause(val left: Expression, val right: Expression, val comparisonType: ComparisonType,
                                override val body: MutableList<Statement> = LinkedList()) : WhenClause(body)
