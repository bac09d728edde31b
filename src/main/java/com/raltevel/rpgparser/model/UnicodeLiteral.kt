/*
 * A Unicode literal, kept as its unparsed text.
 */
package com.raltevel.rpgparser.model

class UnicodeLiteral(val value: String) : Expression()
