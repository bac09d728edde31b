/*
 * Keyword requiring a message id and file; the response indicator and message data default to
 * null.
 */
package com.raltevel.rpgparser.model

data class SubfileMessageIdentifierKeyword(
    val msgId: Expression,
    val msgFile: NameWithLibraryExpr,
    val responseIndicator: Int? = null,
    val msgData: Expression? = null
) : Keyword()
