/*
 * Expression that stores a value into an assignable target, using Normal assignment unless another
 * AssignmentType is given.
 */
package com.raltevel.rpgparser.model

class Assignment(val target: AssignableExpression, val value: Expression, val assignmentType: AssignmentType = AssignmentType.Normal) : Expression() {
}
