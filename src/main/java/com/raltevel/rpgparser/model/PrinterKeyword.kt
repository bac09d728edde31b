/*
 * Keyword node whose record length must be passed explicitly but may be null.
 */
package com.raltevel.rpgparser.model

data class PrinterKeyword(val recordLength: Expression?) : Keyword()
