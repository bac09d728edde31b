/*
 * Pairs a key field name, empty by default, with its usage.
 */
package com.raltevel.rpgparser.model

data class DataDescriptionKeyField(val name: String = "",
                                   val usage: Usage) : DataDescriptionSpecification()
