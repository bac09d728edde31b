/*
 * Keyword holding a reference to a record format name, required at construction.
 */
package com.raltevel.rpgparser.model

data class SubfileControlKeyword(val recordFormatName: ReferenceExpr) : Keyword()
