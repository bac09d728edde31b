package com.raltevel.rpgparser.model

/**
 * Keyword specifying the record length.
 */
data class SeqKeyword(val recordLength: Expression?) : Keyword()
