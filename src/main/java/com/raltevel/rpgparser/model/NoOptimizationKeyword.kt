/*
 * Keyword subtype with no fields, so its presence alone carries meaning; it is a plain class, not
 * a data class.
 */
package com.raltevel.rpgparser.model

class NoOptimizationKeyword : Keyword()
