/*
 * Implementers expose a mutable list of DefinePartsOfKeyStatement entries that callers can append
 * to or modify in place.
 */
package com.raltevel.rpgparser.model

interface KeyCollector {
    val parts: MutableList<DefinePartsOfKeyStatement>
}
