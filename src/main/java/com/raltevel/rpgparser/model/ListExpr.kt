/*
 * Expression holding an ordered list of expressions, also accepted wherever an
 * AssignableExpression is.
 */
package com.raltevel.rpgparser.model

class ListExpr(val expressions: List<Expression>) : Expression(), AssignableExpression
