/*
 * Holds the option expressions of this control specification as a list.
 */
package com.raltevel.rpgparser.model

data class CvtOptSpecification(val options: List<Expression>) : ControlSpecification()
