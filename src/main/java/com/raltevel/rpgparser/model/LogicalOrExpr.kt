/*
 * Two-operand expression node with left and right subexpressions, shaped like LogicalAndExpr.
 */
package com.raltevel.rpgparser.model

class LogicalOrExpr(val left: Expression, val right: Expression) : Expression()
