/*
 * A timestamp literal, kept as its unparsed text.
 */
package com.raltevel.rpgparser.model

class TimestampLiteral(val value: String) : Expression()
