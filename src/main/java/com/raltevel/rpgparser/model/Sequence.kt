/*
 * Sealed root node for sequence variants, with no fields of its own.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

sealed class Sequence : Node()
