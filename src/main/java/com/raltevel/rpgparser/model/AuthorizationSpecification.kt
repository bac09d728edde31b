/*
 * Control specification that wraps a single expression and is compared by value as a data class.
 */
package com.raltevel.rpgparser.model

data class AuthorizationSpecification(val expression: Expression) : ControlSpecification()
