/*
 * Control specification kept as a raw name and its list of option expressions.
 */
package com.raltevel.rpgparser.model

data class GenericControlSpecification(val name: String, val options: List<Expression>) : ControlSpecification()
