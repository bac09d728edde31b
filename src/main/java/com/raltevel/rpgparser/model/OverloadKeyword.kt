/*
 * A keyword listing the prototype expressions it overloads, kept in the order given.
 */
package com.raltevel.rpgparser.model

data class OverloadKeyword(val prototypes: List<Expression>) : Keyword()
