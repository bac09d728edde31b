/*
 * Keyword node pairing intFormat and extFormat expressions, not a data class.
 */
package com.raltevel.rpgparser.model

class RenameKeyword(
    val intFormat: Expression,
    val extFormat: Expression,
) : Keyword()
