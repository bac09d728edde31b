/*
 * A date literal, kept as its unparsed text.
 */
package com.raltevel.rpgparser.model

class DateLiteral(val value: String) : Expression()
