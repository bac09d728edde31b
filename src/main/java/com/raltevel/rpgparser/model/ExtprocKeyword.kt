/*
 * Keyword whose called expression is its last parameter, or null if there are none.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class ExtprocKeyword(val params: List<Expression>) : Keyword(), CallKeyword {
    @Derived
    override val called: Expression?
        get() = params.lastOrNull()
}
