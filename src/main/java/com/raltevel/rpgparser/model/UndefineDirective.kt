/*
 * Compiler directive node that names the symbol to undefine.
 */
package com.raltevel.rpgparser.model

data class UndefineDirective(val symbol: String) : CompilerDirective()
