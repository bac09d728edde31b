/*
 * Lets a node expose an optional found indicator, null when absent.
 */
package com.raltevel.rpgparser.model

interface WithFoundIndicator {
    val foundIndicator: Indicator?
}
