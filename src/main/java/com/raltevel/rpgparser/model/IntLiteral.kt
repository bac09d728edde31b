/*
 * An integer literal held as a Long; text that toLong rejects throws.
 */
package com.raltevel.rpgparser.model

class IntLiteral(val value: Long) : Expression() {
    constructor(text: String) : this(text.toLong())
}
