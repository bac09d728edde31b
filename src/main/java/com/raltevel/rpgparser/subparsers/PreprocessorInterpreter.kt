/*
 * Evaluates preprocessor conditions against a symbol table kept for the instance's lifetime; only
 * negation and defined-checks are evaluated, and any other expression throws NotImplementedError.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.rpgparser.model.DefinedCheckExpr
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.LogicalNegationExpr

internal class PreprocessorInterpreter {

    /**
     * Only the keys matter; define stores the same marker for every symbol.
     */
    private val symbols = HashMap<String, Any>()

    fun evaluateAsBoolean(expression: Expression) = evaluate(expression) as Boolean
    fun evaluate(expression: Expression): Any {
        return when (expression) {
            is LogicalNegationExpr -> !(evaluateAsBoolean(expression.base))
            is DefinedCheckExpr -> (symbols.containsKey(expression.symbol))
            else -> TODO(expression.javaClass.canonicalName)
        }
    }

    fun define(symbol: String) {
        symbols[symbol] = Defined
    }

    fun undefine(symbol: String) {
        symbols.remove(symbol)
    }
}
