/*
 * Prototype call statement whose arguments are a read-only expression list, unlike the
 * parameter-collecting call statements.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

data class CallPrototypeStatement(
    val programName: Expression,
    val params: List<Expression>,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), CallStatement {
    @Derived
    override val called: Expression get() = programName
}
