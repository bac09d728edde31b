package com.raltevel.rpgparser.model

/**
 * Marker type to indicate the absence of an explicit length for a sub-field.
 */
object ImpliedLength : SubfieldLength()
