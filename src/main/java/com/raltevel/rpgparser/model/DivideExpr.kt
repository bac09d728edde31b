/*
 * Expression node that divides the left operand by the right operand.
 */
package com.raltevel.rpgparser.model

class DivideExpr(val left: Expression, val right: Expression) : Expression()
