/*
 * A record update: the file or format name, an optional data structure, and an error flag.
 */
package com.raltevel.rpgparser.model

data class UpdateRecordStatement(
    val name: Expression,
    val dataStructure: AssignableExpression?,
    val errorFlag: Boolean,
    override val errorIndicator: Indicator? = null,
    override var conditionalIndicator: Indicator? = null,
) : Statement(conditionalIndicator), WithErrorIndicator
