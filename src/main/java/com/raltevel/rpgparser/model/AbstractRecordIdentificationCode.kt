package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.Position

/**
 * A record identification code entry, empty or not; each kind computes its own span.
 */
abstract class AbstractRecordIdentificationCode : Node() {
    /**
     * Each kind builds its own span from the line and the column bounds.
     */
    abstract fun toPosition(line: Int, start: Int, columnEnd: Int): Position
}
