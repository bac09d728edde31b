/*
 * Sealed base node for types, so all of its subtypes are known at compile time.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

sealed class Type : Node()
