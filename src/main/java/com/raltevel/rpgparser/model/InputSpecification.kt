/*
 * Sealed node base, so a `when` over input-spec variants can be exhaustive.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

sealed class InputSpecification : Node()
