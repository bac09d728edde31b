/*
 * Lets a node expose an optional zero indicator, null when absent.
 */
package com.raltevel.rpgparser.model

interface WithZeroIndicator {
    val zeroIndicator: Indicator?
}
