/*
 * A CompilerDirective subtype with no fields and no data of its own.
 */
package com.raltevel.rpgparser.model

class ElseDirective : CompilerDirective()
