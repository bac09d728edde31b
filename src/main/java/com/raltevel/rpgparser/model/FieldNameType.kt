/*
 * Node pairing a field-name option with an optional expression value.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

data class FieldNameType(val option: FieldNameOption, val value: Expression?) : Node()
