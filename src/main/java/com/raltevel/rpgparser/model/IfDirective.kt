package com.raltevel.rpgparser.model

/**
 * IF compiler directive
 */
data class IfDirective(val condition: Expression) : CompilerDirective()
