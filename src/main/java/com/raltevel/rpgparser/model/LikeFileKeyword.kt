/*
 * Keyword node holding one file-name expression, compared by value as a data class.
 */
package com.raltevel.rpgparser.model

data class LikeFileKeyword(val fileName: Expression) : Keyword()
