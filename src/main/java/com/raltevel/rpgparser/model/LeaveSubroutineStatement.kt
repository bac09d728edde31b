/*
 * Statement whose conditional indicator is optional, reassignable and passed through to the
 * Statement base.
 */
package com.raltevel.rpgparser.model

class LeaveSubroutineStatement(
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator)
