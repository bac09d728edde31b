/*
 * Definition-type keyword with an optional className expression that defaults to null; data-class
 * equality compares it.
 */
package com.raltevel.rpgparser.model

data class ObjectKeyword(val className:Expression?=null) : DefinitionTypeKeyword()
