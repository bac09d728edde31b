/*
 * Model node whose only data are an optional on indicator and conditioning indicator.
 */
package com.raltevel.rpgparser.model

data class ShutdownStatement(override val onIndicator: Indicator? = null,
                             override var conditionalIndicator: Indicator? = null) : Statement(conditionalIndicator),
    WithOnIndicator
