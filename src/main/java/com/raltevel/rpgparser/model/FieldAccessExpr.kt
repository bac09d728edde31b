/*
 * Assignable expression naming a field read out of a container expression.
 */
package com.raltevel.rpgparser.model

class FieldAccessExpr(val container: Expression, val fieldName: String) : Expression(), AssignableExpression
