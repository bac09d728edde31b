/*
 * Keyword carrying a required edit word string, stored as given.
 */
package com.raltevel.rpgparser.model

data class EditWordKeyword(val editWord: String) : Keyword()
