package com.raltevel.rpgparser.model

/**
 * The record length is optional.
 */
data class WorkstationKeyword(
    val recordLength: Expression? = null,
) : Keyword()
