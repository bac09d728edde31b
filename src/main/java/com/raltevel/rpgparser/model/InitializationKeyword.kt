package com.raltevel.rpgparser.model

/**
 * Keyword with an optional initial value expression, which is null when no value is given.
 */
data class InitializationKeyword(val value: Expression? = null) : Keyword()
