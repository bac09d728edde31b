/*
 * Indicator that is also an AlphanumericIndicator; its off flag defaults to false and is passed to
 * the Indicator base.
 */
package com.raltevel.rpgparser.model

data class LastRecordIndicator(override val name: String, override val off: Boolean = false) :
    Indicator(off), AlphanumericIndicator
