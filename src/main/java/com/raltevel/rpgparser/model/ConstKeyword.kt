/*
 * Keyword node whose optional expression value defaults to null when omitted.
 */
package com.raltevel.rpgparser.model

data class ConstKeyword(val value: Expression? = null) : Keyword()
