package com.raltevel.rpgparser.model

/** A halt indicator. */
data class HaltIndicator(
    override val name: String,
    override val off: Boolean = false
) : Indicator(off), AlphanumericIndicator
