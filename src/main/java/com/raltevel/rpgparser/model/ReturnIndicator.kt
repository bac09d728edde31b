/*
 * Holds a named indicator whose off flag defaults to false and is also passed to the Indicator
 * base.
 */
package com.raltevel.rpgparser.model

data class ReturnIndicator(
    override val name: String,
    override val off: Boolean = false
) : Indicator(off), AlphanumericIndicator
