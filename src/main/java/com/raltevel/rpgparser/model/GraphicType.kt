package com.raltevel.rpgparser.model

/**
 * Graphic type, with an optional length.
 */
class GraphicType(val length: Int? = null) : Type()
