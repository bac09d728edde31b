/*
 * Keyword whose value expression and nullable auto, varying and ctdata flags all have defaults, so
 * Java gets overloads taking any leading subset.
 */
package com.raltevel.rpgparser.model

data class NumberOfElementsKeyword @JvmOverloads constructor(
    val value: Expression? = null, val auto: Boolean? = false,
    val varying: Boolean? = false,
    val ctdata: Boolean? = false) : Keyword()
