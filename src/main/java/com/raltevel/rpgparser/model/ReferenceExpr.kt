/*
 * Expression that names a data definition; the String constructor wraps the name in a
 * ReferenceByName.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.ReferenceByName

class ReferenceExpr(val dataDefinition: ReferenceByName<DataDefinition>) : Expression(), AssignableExpression {
    constructor(name: String) : this(ReferenceByName<DataDefinition>(name))
}
