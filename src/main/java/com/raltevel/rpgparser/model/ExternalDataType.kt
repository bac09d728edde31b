/*
 * Keyword node exposing its code expression as the called expression, marked derived.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class ExternalDataType(val code: Expression) : Keyword(), CallKeyword {
    @Derived
    override val called: Expression
        get() = code
}
