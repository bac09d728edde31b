/*
 * Lets a node expose an optional positive indicator, null when absent.
 */
package com.raltevel.rpgparser.model

interface WithPositiveIndicator {
    val positiveIndicator: Indicator?
}
