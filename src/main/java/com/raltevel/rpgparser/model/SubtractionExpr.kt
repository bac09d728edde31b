/*
 * Represents a binary subtraction expression: left operand minus right operand.
 */
package com.raltevel.rpgparser.model

class SubtractionExpr(val left: Expression, val right: Expression) : Expression()
