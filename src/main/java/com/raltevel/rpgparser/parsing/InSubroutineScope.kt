/*
 * A definition scope bound to a subroutine, built with a null parent.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.model.Subroutine

class InSubroutineScope(
    val subroutine: Subroutine,
) : DefinitionSpecificationScope(null)
