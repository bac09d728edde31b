package com.raltevel.rpgparser.model

/**
 * Marker type for a sub-field whose length is not given at all.
 */
object UnspecifiedLength : SubfieldLength()
