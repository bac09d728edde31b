package com.raltevel.rpgparser.model

/**
 * Caller will pass the value of parameter, when it exists, or a copy of the parameter.
 */
class ByValueKeyword : Keyword()
