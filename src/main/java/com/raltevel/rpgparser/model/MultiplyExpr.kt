/*
 * Expression node for the product of its left and right operands.
 */
package com.raltevel.rpgparser.model

class MultiplyExpr(val left: Expression, val right: Expression) : Expression()
