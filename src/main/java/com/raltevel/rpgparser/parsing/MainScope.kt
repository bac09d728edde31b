/*
 * Provides one shared DefinitionSpecificationScope instance, built with null as its argument.
 */
package com.raltevel.rpgparser.parsing

object MainScope : DefinitionSpecificationScope(null)
