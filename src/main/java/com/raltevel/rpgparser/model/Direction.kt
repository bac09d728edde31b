/*
 * Maps an optional direction word to a direction, ignoring case; absent text means INCREASING.
 */
package com.raltevel.rpgparser.model

import java.util.Locale

enum class Direction {
    INCREASING,
    DECREASING;

    companion object {
        fun parse(text: String?): Direction {
            // Locale.ROOT keeps the upper-casing independent of locale.
            return when (text?.toUpperCase(Locale.ROOT)) {
                null -> INCREASING
                "TO" -> INCREASING
                "DOWNTO" -> DECREASING
                else -> TODO("$text")
            }
        }
    }
}
