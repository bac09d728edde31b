package com.raltevel.rpgparser.model

/**
 * A string expression preceded by a given number of blanks.
 */
class StringPreceedByBlanks(val string: Expression, val nBlanks: Int) : Expression()
