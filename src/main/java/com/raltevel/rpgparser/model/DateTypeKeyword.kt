package com.raltevel.rpgparser.model

/**
 * Date definition type keyword, with optional format and separator.
 */
data class DateTypeKeyword(val format: Expression? = null, val separator: Char? = null) : DefinitionTypeKeyword()
