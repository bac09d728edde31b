/*
 * Model node carrying the list of indicators this statement sets off.
 */
package com.raltevel.rpgparser.model

data class SetOffStatement(val indicators: List<Indicator>,
                           override var conditionalIndicator: Indicator? = null) : Statement(conditionalIndicator)
