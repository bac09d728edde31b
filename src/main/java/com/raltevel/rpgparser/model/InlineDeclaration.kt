/*
 * Named declaration with an optional type; the companion derives a name from an assignable
 * expression.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Named

data class InlineDeclaration(override val name: String, override val type: Type? = null) :
    Named,
    Typed {
    companion object {
        /**
         * References use their data definition's name and figurative constants use their text; any
         * other expression falls back to toString.
         */
        fun getName(expr: AssignableExpression): String {
            return when (expr) {
                is ReferenceExpr -> expr.dataDefinition.name
                is FigurativeConst -> expr.text
                else -> {
                    expr.toString()
                }
            }
        }
    }
}
