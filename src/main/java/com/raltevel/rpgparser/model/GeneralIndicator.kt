/*
 * Numbered indicator whose off flag, false by default, is passed up to Indicator.
 */
package com.raltevel.rpgparser.model

data class GeneralIndicator(override val value: Int, override val off: Boolean = false) : Indicator(off),
    NumericIndicator
