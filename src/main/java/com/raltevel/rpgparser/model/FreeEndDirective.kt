/*
 * Compiler directive subtype that adds no state of its own.
 */
package com.raltevel.rpgparser.model

class FreeEndDirective : CompilerDirective()
