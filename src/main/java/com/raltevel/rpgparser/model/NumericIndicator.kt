/*
 * Contract for indicators that expose a read-only integer value; implementers may store it or
 * compute it.
 */
package com.raltevel.rpgparser.model

interface NumericIndicator {
    val value : Int
}
