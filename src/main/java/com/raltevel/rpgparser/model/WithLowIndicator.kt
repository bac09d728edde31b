/*
 * Lets a node expose an optional low indicator, null when absent.
 */
package com.raltevel.rpgparser.model

interface WithLowIndicator {
    val lowIndicator: Indicator?
}
