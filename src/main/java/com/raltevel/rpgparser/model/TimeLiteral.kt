/*
 * A time literal, kept as its unparsed text.
 */
package com.raltevel.rpgparser.model

class TimeLiteral(val value: String) : Expression()
