/*
 * Lets a node expose an optional negative indicator, null when absent.
 */
package com.raltevel.rpgparser.model

interface WithNegativeIndicator {
    val negativeIndicator: Indicator?
}
