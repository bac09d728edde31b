/*
 * ControlSpecification carrying one required expression; as a data class, two instances are equal
 * when their expressions are equal.
 */
package com.raltevel.rpgparser.model

data class NulLFieldSpecification(val expression: Expression) : ControlSpecification()
