/*
 * Control specification holding a list of configuration expressions, possibly empty.
 */
package com.raltevel.rpgparser.model

data class DebugSpecification(val configuration: List<Expression>) : ControlSpecification()
