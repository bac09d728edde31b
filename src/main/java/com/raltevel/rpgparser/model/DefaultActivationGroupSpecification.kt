/*
 * Control specification that wraps one expression for the default activation group.
 */
package com.raltevel.rpgparser.model

data class DefaultActivationGroupSpecification(val expression: Expression) : ControlSpecification()
