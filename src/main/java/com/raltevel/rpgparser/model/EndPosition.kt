/*
 * A sealed Node base, so its subclasses must share this package and module.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

sealed class EndPosition : Node()
