/*
 * Holds a required expression and an optional second expression as one AST node.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Node
import com.raltevel.rpgparser.model.Expression

data class ExpressionPair(val first: Expression, val second: Expression?) : Node()
