/*
 * Models a subtraction statement whose difference goes to an assignable target and may set
 * positive, negative or zero indicators.
 */
package com.raltevel.rpgparser.model

/**
 * The minuend is nullable, so a statement can carry only a subtrahend.
 */
data class SubtractStatement(val minuend: Expression?, val subtrahend: Expression,
                             val difference: AssignableExpression, val halfAdjustFlag: Boolean,
                             override val positiveIndicator: Indicator?, override val negativeIndicator: Indicator?,
                             override val zeroIndicator: Indicator?,
                             override var conditionalIndicator: Indicator? = null)
    : Statement(conditionalIndicator), WithPositiveIndicator, WithNegativeIndicator, WithZeroIndicator
