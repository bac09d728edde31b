/*
 * Definition type keyword whose length is an expression, not a fixed integer.
 */
package com.raltevel.rpgparser.model

data class CharTypeKeyword(val length: Expression) : DefinitionTypeKeyword()
