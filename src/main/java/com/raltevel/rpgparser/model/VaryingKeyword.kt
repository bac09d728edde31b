/*
 * Plain keyword holding only an optional bytesForLength expression, null by default, with no
 * length.
 */
package com.raltevel.rpgparser.model

class VaryingKeyword(val bytesForLength: Expression? = null) : Keyword()
