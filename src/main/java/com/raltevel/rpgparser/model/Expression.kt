/*
 * Sealed base for expression AST nodes, so `when` over subclasses can be exhaustive.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

sealed class Expression : Node()
