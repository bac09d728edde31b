/*
 * Sealed base of statement nodes: each holds an optional conditional indicator, and updatePosition
 * stretches the node's range to cover a given indicator.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.Position

sealed class Statement(open var conditionalIndicator: Indicator? = null) : Node() {
    /**
     * Extends the position of this statement so that it also covers the given indicator.
     */
    fun updatePosition(indicator: Indicator) {
        val position = this.position
        val indicatorPosition = indicator.position
        // If either range is missing, nothing changes.
        if (position != null && indicatorPosition != null) {
            if (position.contains(indicatorPosition)) {
                return
            }
            if (position.start > indicatorPosition.start) {
                this.position = Position(indicatorPosition.start, position.end)
            }
            if (this.position!!.end < indicatorPosition.end) {
                this.position = Position(this.position!!.start, indicatorPosition.end)
            }
        }
    }
}
