/*
 * Holds a DUMP operation's optional target expression, extender flag and conditioning indicator.
 */
package com.raltevel.rpgparser.model

data class DumpStatement(
        val identifier: Expression?,
        val aExtender: Boolean,
        override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator)
