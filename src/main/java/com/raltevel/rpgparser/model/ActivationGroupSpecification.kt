package com.raltevel.rpgparser.model

/**
 * Carries one expression as the activation group control setting.
 */
data class ActivationGroupSpecification(val expression: Expression) : ControlSpecification()
