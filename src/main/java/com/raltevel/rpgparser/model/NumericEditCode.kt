/*
 * EditCode subtype storing its code as an Int; data-class equality compares that number.
 */
package com.raltevel.rpgparser.model

data class NumericEditCode(val code: Int) : EditCode()
