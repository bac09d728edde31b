/*
 * A keyword with an optional name expression and a flag that defaults to false.
 */
package com.raltevel.rpgparser.model

data class DataAreaKeyword(val name: Expression?, val varFlag: Boolean = false) : Keyword()
