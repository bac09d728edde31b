/*
 * Statement node holding a handler, a document expression and extender characters, empty by
 * default.
 */
package com.raltevel.rpgparser.model

data class XmlSaxStatement(
    val handler: Expression,
    val doc: Expression,
    val extenders: List<kotlin.Char> = emptyList(),
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator)
