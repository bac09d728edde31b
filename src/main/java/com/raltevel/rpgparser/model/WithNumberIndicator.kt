/*
 * Lets a node expose an optional number indicator, null when absent.
 */
package com.raltevel.rpgparser.model

interface WithNumberIndicator {
    val numberIndicator: Indicator?
}
