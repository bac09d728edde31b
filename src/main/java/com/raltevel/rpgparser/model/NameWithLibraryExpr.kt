/*
 * Assignable expression holding a name and an optional library, null by default.
 */
package com.raltevel.rpgparser.model

class NameWithLibraryExpr(val name: String, val library: String? = null) : Expression(), AssignableExpression
