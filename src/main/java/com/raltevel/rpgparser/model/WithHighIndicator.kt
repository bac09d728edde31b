/*
 * Lets a node expose an optional high indicator, null when absent.
 */
package com.raltevel.rpgparser.model

interface WithHighIndicator {
    val highIndicator: Indicator?
}
