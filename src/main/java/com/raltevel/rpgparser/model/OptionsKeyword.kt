/*
 * Keyword node listing option expressions; equality compares the whole list.
 */
package com.raltevel.rpgparser.model

data class OptionsKeyword(val options: List<Expression>) : Keyword()
