/*
 * Sealed base for comments; associatedNode is mutable, so linking happens after construction.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

sealed class RPGComment(
    open val text: String,
    open var associatedNode: Node? = null
) : Node()
