/*
 * Implemented by nodes that may carry a beginning-of-file indicator, which is nullable.
 */
package com.raltevel.rpgparser.model

interface WithBeginningOfFileIndicator {
    val beginningOfFileIndicator: Indicator?
}
