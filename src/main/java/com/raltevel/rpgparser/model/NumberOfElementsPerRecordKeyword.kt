/*
 * Keyword holding one required value expression; data-class equality compares that expression.
 */
package com.raltevel.rpgparser.model

data class NumberOfElementsPerRecordKeyword(val value: Expression) : Keyword()
