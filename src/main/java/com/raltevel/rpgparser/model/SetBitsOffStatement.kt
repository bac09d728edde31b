package com.raltevel.rpgparser.model

/**
 * Set the bits off corresponding to bitNumbers of characterField.
 */
data class SetBitsOffStatement(val bitNumbers: Expression,
                               val characterField: AssignableExpression,
                               override var conditionalIndicator: Indicator? = null) : Statement(conditionalIndicator)
