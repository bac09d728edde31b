/*
 * Lets a node expose an optional error indicator, null when absent.
 */
package com.raltevel.rpgparser.model

interface WithErrorIndicator {
    val errorIndicator: Indicator?
}
