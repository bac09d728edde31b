package com.raltevel.rpgparser.model

data class PackedDecimalType(
    val digits: Int,
    val decimalPositions: Int,
) : NumericType() {
    /**
     * Digits before the decimal point, for example 7 total digits with 2 decimal positions gives
     * 5.
     */
    val entireDigits: Int
        get() = digits - decimalPositions
}
