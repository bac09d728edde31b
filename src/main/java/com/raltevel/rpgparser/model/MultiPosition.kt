/*
 * Field location spanning fromPosition to toPosition.
 */
package com.raltevel.rpgparser.model

data class MultiPosition(val fromPosition: Int, val toPosition : Int) : FieldLocation()
