/*
 * Node that groups a list of Keyword nodes, and its data class equality compares that list.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

data class Keywords(val keywords: List<Keyword>) : Node()
