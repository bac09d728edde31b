/*
 * Sealed Type base for numeric types; Kotlin's sealed rules limit its subclasses, so a when over
 * them can be exhaustive.
 */
package com.raltevel.rpgparser.model

sealed class NumericType : Type()
