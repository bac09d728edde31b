/*
 * Lets a node expose a required name expression and an optional search argument.
 */
package com.raltevel.rpgparser.model

interface WithSearchArgument {
    val searchArgument: Expression?
    val name: Expression
}
