/*
 * Digit counts of a number, with the integer digit count derived from them on each read.
 */
package com.raltevel.rpgparser.model

data class NumberSize(val totalDigits: Int, val decimalDigits: Int) {
    /**
     * Total minus decimal digits: 7 total and 2 decimal give 5; decimalDigits above totalDigits
     * yields a negative result.
     */
    val integerDigits: Int
        get() = totalDigits - decimalDigits
}
