/*
 * Keyword node holding a name and an optional length adjustment, null when omitted.
 */
package com.raltevel.rpgparser.model

data class LikeKeyword(val name: Expression, val lengthAdjustment: Expression? = null) :
    Keyword()
