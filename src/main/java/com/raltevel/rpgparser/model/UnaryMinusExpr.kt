/*
 * Expression node that applies unary minus to a single base expression.
 */
package com.raltevel.rpgparser.model

class UnaryMinusExpr(val baseExpr: Expression) : Expression()
