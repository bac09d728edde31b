/*
 * Statement that invokes a subroutine held as a ReferenceByName, optionally guarded by a
 * conditional indicator passed on to Statement.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.ReferenceByName

data class InvokeSubroutineStatement(
    val subroutine: ReferenceByName<Subroutine>,
    override var conditionalIndicator: Indicator? = null
) :
    Statement(conditionalIndicator), CallStatementWithNonExpression {
    /**
     * Wraps a plain subroutine name in ReferenceByName and leaves conditionalIndicator null.
     */
    constructor(subroutineName: String) : this(ReferenceByName(subroutineName))
}
