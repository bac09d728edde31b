/*
 * Control specification carrying a list of option expressions, as parsed.
 */
package com.raltevel.rpgparser.model

data class CcsidSpecification(
    val options: List<Expression>
) : ControlSpecification()
