/*
 * Keyword node that pairs two field expressions, fromField and toField.
 */
package com.raltevel.rpgparser.model

data class JoinedFieldsKeyword(val fromField: Expression, val toField: Expression) : Keyword()
