/*
 * Statement node pairing a receiver-or-handler expression with an XML call expression.
 */
package com.raltevel.rpgparser.model

data class XmlIntoStatement(
    val receiverOrHandler: Expression,
    val xmlCall: Expression,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator)
