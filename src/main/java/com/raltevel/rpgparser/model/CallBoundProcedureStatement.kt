/*
 * Statement node for a bound procedure call, with optional parameter list, two flags and
 * conditional indicator.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived
import java.util.LinkedList

/**
 * The params default is a new LinkedList per instance, so additions never leak between statements.
 */
data class CallBoundProcedureStatement(
    val procedure: Expression,
    val plist: Expression? = null,
    val operationalDescriptorsFlag: Boolean = false,
    val exceptionsFlag: Boolean = false,
    override val params: MutableList<PlistParameter> = LinkedList(),
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), CallStatement, ParamsCollector {
    /**
     * Reports the procedure as the call target.
     */
    @Derived
    override val called: Expression get() = procedure
}
