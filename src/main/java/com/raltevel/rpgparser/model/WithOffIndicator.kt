/*
 * Lets a node expose an optional off indicator, null when absent.
 */
package com.raltevel.rpgparser.model

interface WithOffIndicator {
    val offIndicator: Indicator?
}
