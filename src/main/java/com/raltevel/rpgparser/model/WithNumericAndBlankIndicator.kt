/*
 * Lets a node expose an optional numeric-and-blank indicator, null when absent.
 */
package com.raltevel.rpgparser.model

interface WithNumericAndBlankIndicator {
    val numericAndBlankIndicator: Indicator?
}
