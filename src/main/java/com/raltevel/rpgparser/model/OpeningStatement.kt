package com.raltevel.rpgparser.model

/**
 * Marks the opening of a block of statements held by a statement container
 */
class OpeningStatement(val statement: StatementContainer) : Statement(null)
