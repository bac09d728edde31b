package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

/**
 * A set of option indicators conditioning a DDS entry.
 */
data class DisplayCondition(val indicators: MutableList<OptionIndicator> = ArrayList()):Node() {
    companion object {
        /**
         * A null character counts as a space, so it returns false.
         */
        fun isOr(c:Char?) : Boolean {
            return Character.toUpperCase(c ?: ' ') == 'O'
        }
    }
}
