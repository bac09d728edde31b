/*
 * Expression that pairs a name with one argument, and can also serve as an Assignment target.
 */
package com.raltevel.rpgparser.model

class ArrayAccessOrFunctionCallExpr(val name: Expression, val argument: Expression) : Expression(), AssignableExpression
