/*
 * Placeholder expression standing for exactly one element, since multiplePlaceholderElement
 * returns false.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Internal
import com.raltevel.kolasu.model.PlaceholderElement

data class RPGPlaceholderExpr(
    @Internal
    override var placeholderName: String? = null
) : Expression(), PlaceholderElement {
    /**
     * Fixed at false, which distinguishes it from the multi-statement placeholder.
     */
    @Internal
    override val multiplePlaceholderElement: Boolean
        get() = false
}
