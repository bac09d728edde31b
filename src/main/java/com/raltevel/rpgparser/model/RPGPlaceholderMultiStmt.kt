/*
 * Placeholder statement that stands for a sequence of statements rather than one.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Internal
import com.raltevel.kolasu.model.PlaceholderElement

data class RPGPlaceholderMultiStmt(
    @Internal
    override var placeholderName: String? = null
) : Statement(), PlaceholderElement {
    /**
     * Always true, the counterpart of the false in RPGPlaceholderExpr.
     */
    @Internal
    override val multiplePlaceholderElement: Boolean
        get() = true
}
