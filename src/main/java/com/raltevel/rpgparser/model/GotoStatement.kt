/*
 * Statement holding the label string that LabelStatement requires, plus an optional conditioning
 * indicator.
 */
package com.raltevel.rpgparser.model

data class GotoStatement(
    override val label: String,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), LabelStatement
