/*
 * Lets a node expose an optional on indicator, null when absent.
 */
package com.raltevel.rpgparser.model

interface WithOnIndicator {
    val onIndicator: Indicator?
}
