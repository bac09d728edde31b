/*
 * Call node for a built-in function, resolved by name.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

class BuiltinFunctionCall(
    functionName: String,
    params: List<Expression>
) : FunctionCall(functionName = functionName, params = params) {
    /**
     * Recomputed on each read; "%subst" matches SUBST case-insensitively, and unknown names give
     * null.
     */
    @Derived
    val builtinFunction: BuiltinFunction?
        get() = BuiltinFunction.resolve(name = this.functionName)
}
