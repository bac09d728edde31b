/*
 * Control specification holding an ordered, possibly empty list of option expressions.
 */
package com.raltevel.rpgparser.model

data class OptionSpecification(val options: List<Expression>) : ControlSpecification()
