/*
 * Statement carrying only an optional conditional indicator; as a plain class rather than a data
 * class, its instances compare by identity.
 */
package com.raltevel.rpgparser.model

class IterateStatement(override var conditionalIndicator: Indicator? = null) : Statement(conditionalIndicator)
