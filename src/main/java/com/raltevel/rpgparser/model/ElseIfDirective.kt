/*
 * A compiler directive holding one condition expression, compared structurally as a data class.
 */
package com.raltevel.rpgparser.model

data class ElseIfDirective(
    val condition: Expression,
) : CompilerDirective()
