/*
 * Stores the option expressions given to this control specification, in order.
 */
package com.raltevel.rpgparser.model

data class DataConversionSpecification(val options: List<Expression>) : ControlSpecification()
