/*
 * Control specification that wraps one expression for the decimal point separator.
 */
package com.raltevel.rpgparser.model

data class DecimalPointSeparatorSpecification(val expression: Expression) : ControlSpecification()
