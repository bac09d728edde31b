/*
 * Models a cursor-location keyword from record and field references, with a name flag that
 * defaults to false and an optional position.
 */
package com.raltevel.rpgparser.model

data class ReturnCursorLocationRecordKeyword(
    val cursorRecord: ReferenceExpr,
    val cursorField: ReferenceExpr,
    val returnName: Boolean = false,
    val cursorPosition: ReferenceExpr? = null
) : ReturnCursorLocation()
