/*
 * Named alphanumeric indicator; off defaults to false and is passed to Indicator.
 */
package com.raltevel.rpgparser.model

data class ExternalIndicator(override val name: String, override val off: Boolean = false) :
        Indicator(off), AlphanumericIndicator
