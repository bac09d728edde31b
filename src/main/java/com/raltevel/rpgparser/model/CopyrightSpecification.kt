package com.raltevel.rpgparser.model

data class CopyrightSpecification(val expression: Expression) : ControlSpecification()
