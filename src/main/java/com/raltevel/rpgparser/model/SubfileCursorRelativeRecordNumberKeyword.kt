/*
 * Keyword holding one reference expression, named record, with no default value.
 */
package com.raltevel.rpgparser.model

data class SubfileCursorRelativeRecordNumberKeyword(val record: ReferenceExpr) : Keyword()
