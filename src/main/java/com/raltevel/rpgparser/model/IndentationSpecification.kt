package com.raltevel.rpgparser.model

/**
 * Options are held as expressions, and the list may be empty.
 */
data class IndentationSpecification(val options: List<Expression>) : ControlSpecification()
