/*
 * Expression node that tests whether the named symbol is defined.
 */
package com.raltevel.rpgparser.model

class DefinedCheckExpr(val symbol: String) : Expression()
