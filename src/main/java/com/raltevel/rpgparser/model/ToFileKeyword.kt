/*
 * Keyword node whose file name is given as an expression rather than text.
 */
package com.raltevel.rpgparser.model

data class ToFileKeyword(val fileName: Expression) : Keyword()
