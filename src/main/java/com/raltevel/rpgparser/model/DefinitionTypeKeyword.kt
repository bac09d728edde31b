package com.raltevel.rpgparser.model

/**
 * Keywords related to the type of thing being defined.
 */
sealed class DefinitionTypeKeyword : Keyword()
