package com.raltevel.rpgparser.model

/**
 * Type subclass for time values, with no properties of its own.
 */
class TimeType : Type()
