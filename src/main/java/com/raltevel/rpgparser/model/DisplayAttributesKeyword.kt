/*
 * Display-attributes keyword; the attribute list defaults to empty and the program field to null.
 */
package com.raltevel.rpgparser.model

data class DisplayAttributesKeyword(val attributes:List<String> = emptyList(), val programField: Expression? = null):Keyword()
