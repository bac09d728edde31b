/*
 * Keyword node carrying a single expression as its value.
 */
package com.raltevel.rpgparser.model

data class CCSIDKeyword(val value: Expression) : Keyword()
