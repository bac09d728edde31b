/*
 * Expression that indexes an array expression; as an AssignableExpression it can also serve as an
 * Assignment target.
 */
package com.raltevel.rpgparser.model

class ArrayAccessExpr(val array: Expression, val index: Expression) : Expression(), AssignableExpression {
}
