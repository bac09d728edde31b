/*
 * Keyword node whose basing pointer name is kept as an Expression, not as a plain string.
 */
package com.raltevel.rpgparser.model

data class BasedKeyword(val basingPointerName: Expression) : Keyword()
