/*
 * A statement whose label and returnPoint are both optional and default to null.
 */
package com.raltevel.rpgparser.model

data class EndSubroutineStatement(
    val label: String? = null,
    val returnPoint: String? = null
) : Statement()
