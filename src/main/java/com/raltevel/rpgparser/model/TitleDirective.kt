/*
 * Compiler directive node that carries a title as plain text.
 */
package com.raltevel.rpgparser.model

data class TitleDirective(val title: String) : CompilerDirective()
