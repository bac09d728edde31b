/*
 * Keyword node that holds the expression supplied as its default value.
 */
package com.raltevel.rpgparser.model

data class DefaultKeyword(val value: Expression) : Keyword()
