/*
 * One-operand expression node wrapping a single base expression.
 */
package com.raltevel.rpgparser.model

class LogicalNegationExpr(val base: Expression) : Expression()
