package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

/**
 * Comment node that can be attached to a node through associatedNode, which it passes on to
 * RPGComment.
 */
class InlineComment(text: String, override var associatedNode: Node? = null) : RPGComment(text, associatedNode)
