/*
 * Implemented by nodes that may carry an equal indicator, which is nullable.
 */
package com.raltevel.rpgparser.model

interface WithEqualIndicator {
    val equalIndicator: Indicator?
}
