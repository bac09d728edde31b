/*
 * Expression holding an event name; xmlEvent resolves it on every read, null if unknown.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

class XmlEventExpr(val event: String) : Expression() {
    @Derived
    val xmlEvent
        get() = XmlEvent.resolve(event)
}
