/*
 * Expression node that applies unary plus to a single base expression.
 */
package com.raltevel.rpgparser.model

class UnaryPlusExpr(val baseExpr: Expression) : Expression()
