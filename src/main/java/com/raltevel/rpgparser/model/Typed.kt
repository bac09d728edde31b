package com.raltevel.rpgparser.model

/**
 * A node that may have a type. The type is null when it cannot be determined.
 */
interface Typed {
    /**
     * Implementers return null rather than guessing when the type is not known.
     */
    val type: Type?
}
