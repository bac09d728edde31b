package com.raltevel.rpgparser.model

/**
 * Could not be resolved due to missing information.
 */
class UnknownType : Type()
