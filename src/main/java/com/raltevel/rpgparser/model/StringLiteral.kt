/*
 * A character literal whose value holds the unescaped text.
 */
package com.raltevel.rpgparser.model

class StringLiteral(val value: String) : Expression()
