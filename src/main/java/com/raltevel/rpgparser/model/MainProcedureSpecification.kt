package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived
import com.raltevel.kolasu.model.ReferenceByName

/**
 * Correspond to the Control Specification keyword MAIN
 */
class MainProcedureSpecification(val name: String) : ControlSpecification() {
    /**
     * Derived from the name and resolved by name later, so it is not serialized as a child.
     */
    @Derived
    val mainProcedure = ReferenceByName<Procedure>(name)
}
