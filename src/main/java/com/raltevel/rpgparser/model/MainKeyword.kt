/*
 * Keyword node holding the main procedure name as an expression.
 */
package com.raltevel.rpgparser.model

data class MainKeyword(val mainProcedureName: Expression) : Keyword()
