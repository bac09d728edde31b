/*
 * Control specification carrying the option expressions given for Datedit.
 */
package com.raltevel.rpgparser.model

data class DateditSpecification(val options: List<Expression>) : ControlSpecification()
