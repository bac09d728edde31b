/*
 * Control specification carrying a list of option expressions for date formatting.
 */
package com.raltevel.rpgparser.model

data class DateFormatSpecification(val options: List<Expression>) : ControlSpecification()
