/*
 * Keyword holding a list of input defaults, empty when none given.
 */
package com.raltevel.rpgparser.model

data class ChangeInputDefault(val inputDefaults: List<InputDefault> = emptyList()) : Keyword()
