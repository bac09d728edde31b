/*
 * Numeric type whose digits and decimal positions are Ints rather than expressions; either may be
 * null.
 */
package com.raltevel.rpgparser.model

class BinaryDecimalType(val digits: Int? = null, val decimalPositions: Int? = null) : NumericType()
