package com.raltevel.rpgparser.model

/**
 * A null digits value means no digit count was given for this unsigned type.
 */
data class UnsignedType(val digits: Int? = null) : NumericType()
