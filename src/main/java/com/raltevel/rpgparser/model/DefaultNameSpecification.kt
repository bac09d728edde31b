/*
 * Control specification that wraps one expression for the default name.
 */
package com.raltevel.rpgparser.model

data class DefaultNameSpecification(val expression: Expression) : ControlSpecification()
