/*
 * Sealed statement base for define statements, built with Statement's no-argument constructor.
 */
package com.raltevel.rpgparser.model

sealed class DefineStatement : Statement() {
}
