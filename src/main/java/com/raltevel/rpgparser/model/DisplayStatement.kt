/*
 * Statement node with optional message, destination and message-queue expressions plus an optional
 * conditional indicator.
 */
package com.raltevel.rpgparser.model

data class DisplayStatement(
    val message: Expression? = null,
    val destinationExpression: Expression? = null,
    val messageQueue: Expression? = null,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator)
