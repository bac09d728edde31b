package com.raltevel.rpgparser.model

/**
 * MR
 */
data class MatchingRecordIndicator(override val name: String, override val off: Boolean = false) : Indicator(off),
    AlphanumericIndicator
