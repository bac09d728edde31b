package com.raltevel.rpgparser.model

/** Graph keyword. */
data class GraphKeyword(val length: Expression) : DefinitionTypeKeyword()
