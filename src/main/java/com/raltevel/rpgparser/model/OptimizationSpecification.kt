/*
 * Control specification holding a single expression, with data-class value equality.
 */
package com.raltevel.rpgparser.model

data class OptimizationSpecification(val expression: Expression) : ControlSpecification()
