package com.raltevel.rpgparser.model

/**
 * A statement meant to close some construct.
 */
class ClosingStatement(val type: ClosingStatementType, val name: String? = null) : Statement()
