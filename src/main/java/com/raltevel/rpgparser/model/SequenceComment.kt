/*
 * Comment whose text and optional linked node pass straight to RPGComment.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

class SequenceComment(text: String, override var associatedNode: Node? = null): RPGComment(text, associatedNode)
