/*
 * Keyword node that wraps one file-name expression, which data-class equality compares.
 */
package com.raltevel.rpgparser.model

data class FromFileKeyword(
    val fileName: Expression
) : Keyword()
