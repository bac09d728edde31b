/*
 * Control specification whose only content is a single expression.
 */
package com.raltevel.rpgparser.model

data class AllocationModelSpecification(val expression: Expression) : ControlSpecification()
