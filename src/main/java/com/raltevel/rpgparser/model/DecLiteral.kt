/*
 * A decimal literal, kept as text, so no precision is lost.
 */
package com.raltevel.rpgparser.model

class DecLiteral(val value: String) : Expression()
