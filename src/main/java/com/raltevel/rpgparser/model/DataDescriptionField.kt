/*
 * Models one field of a data description specification with its name, keywords, type, keyboard
 * shift, usage, optional line and position expressions and display conditions.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Named
import com.raltevel.rpgparser.parsing.KeyboardShift

/**
 * Only usage must be supplied; keywords is mutable so entries can be added later, and the name
 * defaults to empty.
 */
data class DataDescriptionField(override val name: String = "",
                                val keywords: MutableList<Keyword> = mutableListOf(),
                                val reference: Boolean = false,
                                override val type: Type? = null,
                                val keyboardShift: KeyboardShift? = null,
                                val usage: Usage,
                                val fieldLine: Expression? = null,
                                val fieldPosition: Expression? = null,
                                val conditions: List<DisplayCondition> = emptyList()) : DataDescriptionSpecification(), Named, Typed
