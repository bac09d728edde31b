/*
 * DDS entry pairing keywords with display conditions, which are empty by default.
 */
package com.raltevel.rpgparser.model

data class DisplayEntry(val keywords : List<Keyword>, val conditions:List<DisplayCondition> = emptyList()) :
    DataDescriptionSpecification()
