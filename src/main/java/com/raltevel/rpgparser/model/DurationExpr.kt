/*
 * Attaches a duration unit to a base expression, and is assignable.
 */
package com.raltevel.rpgparser.model

class DurationExpr(val base: Expression, val durationType: DurationType) : Expression(), AssignableExpression {
}
