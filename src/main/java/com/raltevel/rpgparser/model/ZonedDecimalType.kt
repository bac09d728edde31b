/*
 * Zoned decimal type sized by total and decimal digits.
 */
package com.raltevel.rpgparser.model

data class ZonedDecimalType(val digits: Int, val decimalPositions: Int) : NumericType() {
    /**
     * For example, 7 digits with 2 decimals gives 5.
     */
    val entireDigits = digits - decimalPositions
}
