/*
 * Numeric float type whose length stays null when it is not given.
 */
package com.raltevel.rpgparser.model

class FloatType(val length: Int? = null) : NumericType() {}
