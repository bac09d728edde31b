package com.raltevel.rpgparser.model

/**
 * Type subclass for timestamp values, with no properties of its own.
 */
class TimestampType : Type()
