/*
 * Contract for statements that expose a read-only string label.
 */
package com.raltevel.rpgparser.model

interface LabelStatement {
    val label: String
}
