/*
 * Compiler directive node that carries no data beyond its type.
 */
package com.raltevel.rpgparser.model

class EOFDirective : CompilerDirective()
