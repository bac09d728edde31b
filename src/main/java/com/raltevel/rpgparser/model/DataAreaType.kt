/*
 * A type whose total digit count and decimal digit count may each be null.
 */
package com.raltevel.rpgparser.model

data class DataAreaType(val totalDigits: Int?, val decimalDigits: Int?) : Type()
