package com.raltevel.rpgparser.model

/**
 * keyword indicating that the whole data structure refers to a set of indicators
 * */
data class IndDsKeyword(val dataStructure: AssignableExpression) : Keyword()
