/*
 * Definition type keyword for UCS-2 whose length is given as an expression.
 */
package com.raltevel.rpgparser.model

data class UCS2Keyword(val length: Expression) : DefinitionTypeKeyword()
