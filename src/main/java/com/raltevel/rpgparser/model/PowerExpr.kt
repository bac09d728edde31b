/*
 * Two-operand expression node; not a data class, so equality is by identity.
 */
package com.raltevel.rpgparser.model

class PowerExpr(val left: Expression, val right: Expression) : Expression()
