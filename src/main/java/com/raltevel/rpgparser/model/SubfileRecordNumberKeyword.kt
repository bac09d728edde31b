/*
 * Keyword with two independent flags, cursor and top, both false by default.
 */
package com.raltevel.rpgparser.model

data class SubfileRecordNumberKeyword(val cursor : Boolean = false, val top : Boolean = false) : Keyword()
