/*
 * Keyword holding message text plus an optional response indicator, null when omitted.
 */
package com.raltevel.rpgparser.model

data class SubfileMessageKeyword(val message: String, val responseIndicator : Int? = null) : Keyword()
