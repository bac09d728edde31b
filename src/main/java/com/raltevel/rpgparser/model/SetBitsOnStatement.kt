package com.raltevel.rpgparser.model

/**
 * Set the bits on corresponding to bitNumbers of characterField.
 */
data class SetBitsOnStatement(val bitNumbers: Expression,
                              val characterField: AssignableExpression,
                              override var conditionalIndicator: Indicator? = null) : Statement(conditionalIndicator)
