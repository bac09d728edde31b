/*
 * Sealed base type that the output specification nodes, such as field descriptions, extend.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

sealed class OutputSpecification : Node()
