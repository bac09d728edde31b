/*
 * Keyword node holding one expression for its number of occurrences.
 */
package com.raltevel.rpgparser.model

data class OccursKeyword(val numberOfOccurrences: Expression) : Keyword()
