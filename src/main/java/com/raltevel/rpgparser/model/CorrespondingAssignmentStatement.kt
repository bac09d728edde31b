package com.raltevel.rpgparser.model

//
// Moves fields of like name (corresponding names) from the source to the target
//
data class CorrespondingAssignmentStatement(val sourceExpression: Expression, val target: Expression, val extenders: List<Char> = listOf(),
    override var conditionalIndicator: Indicator? = null) : Statement(conditionalIndicator)
