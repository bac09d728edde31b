/*
 * Holds a statement with a file expression and an optional conditioning indicator.
 */
package com.raltevel.rpgparser.model

data class ForceStatement(
    var filename: Expression,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator)
