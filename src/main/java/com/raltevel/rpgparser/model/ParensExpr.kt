/*
 * Expression node that wraps exactly one base expression.
 */
package com.raltevel.rpgparser.model

class ParensExpr(val base: Expression) : Expression()
