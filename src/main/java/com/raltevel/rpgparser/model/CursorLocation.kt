package com.raltevel.rpgparser.model

/** Expresses where to position the cursor: the fields holding its line and position. */
data class CursorLocation(val lineField: ReferenceExpr, val positionField: ReferenceExpr) : Keyword()
