/*
 * Statement node for a program call, with optional parameter list, mutable parameters and an E
 * extender flag.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived
import java.util.LinkedList

data class CallProgramStatement(
    val programName: Expression,
    val plist: Expression? = null,
    override val params: MutableList<PlistParameter> = LinkedList(),
    val eExtender: Boolean = false,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), CallStatement, ParamsCollector {
    /**
     * The call target is the program name expression.
     */
    @Derived
    override val called: Expression get() = programName
}
