/*
 * Sealed base for call expressions, holding a name and ordered argument expressions, and usable as
 * an assignment target.
 */
package com.raltevel.rpgparser.model

sealed class FunctionCall(val functionName: String, val params: List<Expression>) :
    Expression(), AssignableExpression
