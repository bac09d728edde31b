package com.raltevel.rpgparser.model

/**
 * EXEC SQL statements are declared in the AST as a separate node. They contain an embedded language:
 * we do not parse them, we just keep the string containing the SQL.
 */
data class ExecSqlStatement(val sqlCode: String) : Statement()
