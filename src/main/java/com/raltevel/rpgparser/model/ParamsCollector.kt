/*
 * Contract for nodes exposing a mutable list of PlistParameter entries.
 */
package com.raltevel.rpgparser.model

interface ParamsCollector {
    val params: MutableList<PlistParameter>
}
