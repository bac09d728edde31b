/*
 * Contract for indicators that expose a string name.
 */
package com.raltevel.rpgparser.model

interface AlphanumericIndicator {
    val name: String
}
