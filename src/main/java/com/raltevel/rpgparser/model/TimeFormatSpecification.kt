/*
 * Control specification holding an ordered list of time format option expressions.
 */
package com.raltevel.rpgparser.model

data class TimeFormatSpecification(val options: List<Expression>) : ControlSpecification()
