/*
 * Control specification holding an expression that may be null.
 */
package com.raltevel.rpgparser.model

data class AlternateCollatingSequenceSpecification(val expression: Expression?) : ControlSpecification()
