/*
 * Sealed base for compiler directive nodes, so the set of directive subclasses is closed.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

sealed class CompilerDirective : Node()
