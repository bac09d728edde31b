/*
 * Type whose reference and decimal positions are optional expressions, both null by default.
 */
package com.raltevel.rpgparser.model

class ReferenceType(
    val reference: Expression? = null,
    val decimalPositions: Expression? = null,
) : Type()
