/*
 * Handles an ENDSL operation line, which produces no statement of its own. It closes the innermost
 * open select statement or when/other clause and stretches that node's recorded position to end
 * where the ENDSL line ends. When a clause is the container closed, the enclosing select is closed
 * right after it, so both nodes end at the same point. Any failure while closing is rethrown
 * wrapped with the offending line.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ComparisonWhenClause
import com.raltevel.rpgparser.model.ConditionWhenClause
import com.raltevel.rpgparser.model.OtherClause
import com.raltevel.rpgparser.model.SelectStatement

object EndSLRecognizer : OperationRecognizer("ENDSL") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // ENDSL takes no extenders, factors or result field, and any of them makes require throw
        // IllegalArgumentException. That exception escapes unwrapped because these checks sit
        // outside the try.
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)

        try {
            // A null result makes both when blocks below do nothing, so the line is simply
            // consumed.
            val endSlElement = parsingState.conditionalCloseStatementContainer(
                SelectStatement::class,
                OtherClause::class,
                ConditionWhenClause::class,
                ComparisonWhenClause::class,
            )
            when (endSlElement) {
                null -> {
                    // Deliberately left empty
                }

                is SelectStatement -> if (endSlElement.position?.start != null) {
                    endSlElement.position = Position(endSlElement.position!!.start, line.position.end)
                }

                is OtherClause -> if (endSlElement.position?.start != null) {
                    endSlElement.position = Position(endSlElement.position!!.start, line.position.end)
                }

                is ComparisonWhenClause -> if (endSlElement.position?.start != null) {
                    endSlElement.position = Position(endSlElement.position!!.start, line.position.end)
                }

                is ConditionWhenClause -> if (endSlElement.position?.start != null) {
                    endSlElement.position = Position(endSlElement.position!!.start, line.position.end)
                }
            }
            when (endSlElement) {
                null -> {
                    // Deliberately empty
                }

                is SelectStatement -> {
                    // We don't have other containers to check
                }

                is OtherClause,
                is ComparisonWhenClause,
                is ConditionWhenClause, // Closing a clause also closes the enclosing "select" statement
                -> {
                    // The !! makes a clause closed with no select above it fail, and the resulting
                    // NullPointerException is wrapped by the catch below.
                    val select = parsingState.conditionalCloseStatementContainer(SelectStatement::class)!! as Node
                    select.position = Position(select.position!!.start, line.position.end)
                }
            }
        } catch (e: Exception) {
            throw RuntimeException("issue processing $line", e)
        }
        // Null here means the line only closes containers and adds no statement.
        return StatementRecognition(null)
    }
}
