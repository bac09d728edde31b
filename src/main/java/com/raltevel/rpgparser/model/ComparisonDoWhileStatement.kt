/*
 * Models a do-while loop whose test compares two expressions using a ComparisonType.
 */
package com.raltevel.rpgparser.model

import java.util.LinkedList

data class ComparisonDoWhileStatement(val left: Expression, val right: Expression, val comparisonType: ComparisonType, override val body: MutableList<Statement> = LinkedList()) : DoWhileStatement(body)
