/*
 * Keyword node that refers to a data structure name through an Expression.
 */
package com.raltevel.rpgparser.model

data class LikeDSKeyword(val dataStructureName: Expression) : Keyword()
