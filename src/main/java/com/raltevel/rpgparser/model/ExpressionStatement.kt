/*
 * Statement node that wraps exactly one expression.
 */
package com.raltevel.rpgparser.model

class ExpressionStatement(val expression: Expression) : Statement()
