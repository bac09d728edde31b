/*
 * A call to a procedure that is not a built-in, made with its arguments.
 */
package com.raltevel.rpgparser.model

class UserDefinedFunctionCall(
    functionName: String,
    params: List<Expression>
) : FunctionCall(functionName = functionName, params = params)
