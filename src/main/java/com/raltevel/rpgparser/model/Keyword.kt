/*
 * Sealed root for keyword nodes, so a when over Keyword can cover every subclass exhaustively.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

sealed class Keyword : Node()
