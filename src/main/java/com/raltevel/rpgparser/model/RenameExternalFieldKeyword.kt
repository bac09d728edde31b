/*
 * Keyword node holding a field name expression, which may be null.
 */
package com.raltevel.rpgparser.model

data class RenameExternalFieldKeyword(
    val fieldName: Expression?,
) : Keyword()
