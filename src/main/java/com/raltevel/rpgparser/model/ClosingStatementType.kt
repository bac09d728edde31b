/*
 * Lists the constructs a ClosingStatement can end.
 */
package com.raltevel.rpgparser.model

enum class ClosingStatementType {
    IF, DO, FOR, MONITOR, SUBROUTINE, PROCEDURE, SELECT
}
