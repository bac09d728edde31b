/*
 * A statement that carries only a label, exposed through LabelStatement, plus an optional
 * conditioning indicator.
 */
package com.raltevel.rpgparser.model

data class TagStatement(override val label: String,
                        override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), LabelStatement
