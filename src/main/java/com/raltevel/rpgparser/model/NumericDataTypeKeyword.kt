/*
 * Sealed base for numeric type keywords; Kotlin's sealed rules limit its subclasses, so a when
 * over them can be exhaustive.
 */
package com.raltevel.rpgparser.model

sealed class NumericDataTypeKeyword : DefinitionTypeKeyword()
