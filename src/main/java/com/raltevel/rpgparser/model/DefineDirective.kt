/*
 * Compiler directive node that carries only the defined symbol as a plain string.
 */
package com.raltevel.rpgparser.model

data class DefineDirective(
        val symbol: String
) : CompilerDirective()
