/*
 * Keyword with an optional nullIndicator expression; @JvmOverloads adds a no-argument constructor
 * for Java callers that leaves it null.
 */
package com.raltevel.rpgparser.model

class NullIndKeyword @JvmOverloads constructor(val nullIndicator: Expression? = null) : Keyword()
