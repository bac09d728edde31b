/*
 * Numeric type for integers whose digits count defaults to null, so it may carry no digit count.
 */
package com.raltevel.rpgparser.model

data class IntegerType(val digits: Int? = null) : NumericType()
