/*
 * Named indicator whose off flag defaults to false and is passed to Indicator.
 */
package com.raltevel.rpgparser.model

data class FirstPageIndicator(override val name: String, override val off: Boolean = false) :
    Indicator(off), AlphanumericIndicator
