package com.raltevel.rpgparser.model

/**
 * Keyword indicating that its a data structure with indicators
 * */
class IndicatorKeyword() : Keyword()
