package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

/**
 * With not true, the indicator is tested for being off rather than on.
 */
data class OptionIndicator(val not: Boolean = false, val indicator: Int) : Node() {
    companion object {
        // true when the character is an 'N' (case-insensitive), marking a negated indicator
        fun isNot(char: Char?): Boolean {
            // A null character, such as an absent prefix, means not negated.
            return char != null && char.uppercaseChar() == 'N'
        }
    }
}
