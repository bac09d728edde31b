/*
 * Edit code variant that holds one character code.
 */
package com.raltevel.rpgparser.model

data class AlphabeticEditCode(val code: Char) : EditCode()
