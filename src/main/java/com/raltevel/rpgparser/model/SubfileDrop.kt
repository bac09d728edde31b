/*
 * Keyword that wraps another keyword, so one keyword can contain another.
 */
package com.raltevel.rpgparser.model

data class SubfileDrop(val keyword: Keyword) : Keyword()
