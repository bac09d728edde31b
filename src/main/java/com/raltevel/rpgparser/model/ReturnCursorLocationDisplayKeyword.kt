/*
 * Models a cursor-location keyword as an anchor constant with one required row/column pair and an
 * optional second pair, which defaults to null.
 */
package com.raltevel.rpgparser.model

data class ReturnCursorLocationDisplayKeyword(
    val relativeTo: FigurativeConst,
    val firstRow: ReferenceExpr,
    val firstColumn: ReferenceExpr,
    val secondRow: ReferenceExpr? = null,
    val secondColumn: ReferenceExpr? = null
) : ReturnCursorLocation()
