/*
 * Node holding a base-string expression and an optional start expression, null by default.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Node
import com.raltevel.rpgparser.model.Expression

data class PartialCheckStatement(
    val baseString: Expression,
    val start: Expression? = null,
) : Node()
