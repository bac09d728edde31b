/*
 * A hexadecimal literal, kept exactly as its source text.
 */
package com.raltevel.rpgparser.model

class HexLiteral(val value: String) : Expression()
