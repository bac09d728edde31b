package com.raltevel.rpgparser.model

/**
 * Control specification node recording the thread mode as an expression.
 */
data class ThreadSpecification(val mode: Expression) : ControlSpecification()
