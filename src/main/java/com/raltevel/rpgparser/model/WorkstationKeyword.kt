package com.raltevel.rpgparser.model

/**
 * The record length is optional; the keyword base receives null as its constructor argument.
 */
data class WorkstationKeyword(
    val recordLength: Expression? = null,
) : Keyword(null)
