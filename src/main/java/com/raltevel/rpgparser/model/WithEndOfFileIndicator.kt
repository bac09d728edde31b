/*
 * Implemented by nodes that may carry an end-of-file indicator, which is nullable.
 */
package com.raltevel.rpgparser.model

interface WithEndOfFileIndicator {
    val endOfFileIndicator: Indicator?
}
