/*
 * Lets a node expose an optional numeric indicator, null when absent.
 */
package com.raltevel.rpgparser.model

interface WithNumericIndicator {
    val numericIndicator: Indicator?
}
