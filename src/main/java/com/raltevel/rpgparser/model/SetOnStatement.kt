/*
 * Model node carrying the list of indicators this statement sets on.
 */
package com.raltevel.rpgparser.model

data class SetOnStatement(val indicators: List<Indicator>,
                          override var conditionalIndicator: Indicator? = null) : Statement(conditionalIndicator)
