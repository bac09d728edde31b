package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

/**
 * USAGE keyword: its expression is one value, or a ListExpr when several values are given.
 */
data class UsageKeyword(val expression: Expression) : Keyword() {
    @Derived
    val values: List<Expression>
        get() = (expression as? ListExpr)?.expressions ?: listOf(expression)

    /**
     * Matches figurative constants only, comparing with the upper-cased value: "*input" finds
     * *INPUT.
     */
    fun containsValue(value: String): Boolean = values.any { (it as? FigurativeConst)?.text == value.uppercase() }
}
