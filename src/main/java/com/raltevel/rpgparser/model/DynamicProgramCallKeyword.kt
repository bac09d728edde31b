/*
 * Call keyword whose called target is its name expression, possibly null.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class DynamicProgramCallKeyword(val name: Expression? = null) : Keyword(), CallKeyword {
    @Derived
    override val called: Expression?
        get() = name
}
