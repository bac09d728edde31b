/*
 * Keyword holding the expression that gives a starting position.
 */
package com.raltevel.rpgparser.model

data class StartingPositionKeyword(
    val startingPosition: Expression,
) : Keyword()
