/*
 * Field location described by the single integer fromToPosition.
 */
package com.raltevel.rpgparser.model

data class SinglePosition(val fromToPosition: Int) : FieldLocation() {
}
