package com.raltevel.rpgparser.model

/**
 * Type node that marks a value as an indicator and holds no parameters.
 */
class IndicatorType : Type()
