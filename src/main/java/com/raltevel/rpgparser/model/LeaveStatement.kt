/*
 * Statement whose conditional indicator can be reassigned, defaults to null and is passed through
 * to the Statement base.
 */
package com.raltevel.rpgparser.model

class LeaveStatement(override var conditionalIndicator: Indicator? = null) :
    Statement(conditionalIndicator)
