/*
 * Expression pairing a base expression with an index expression; both are required.
 */
package com.raltevel.rpgparser.model

class SubStringExpr(val base: Expression, val indexExpression: Expression) : Expression()
