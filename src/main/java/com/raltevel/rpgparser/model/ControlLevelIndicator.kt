/*
 * Alphanumeric indicator known by name; off defaults to false and goes to Indicator.
 */
package com.raltevel.rpgparser.model

data class ControlLevelIndicator(override val name: String, override val off: Boolean = false) : Indicator(off), AlphanumericIndicator
