/*
 * Turns CAS-family lines into conditional subroutine invocations grouped under a
 * CasGroupStatement. The first line of a run, seen when the innermost open container is not a
 * group, creates a group holding its invocation and enters it as a container. Later lines, seen
 * while that group is still the innermost container, return bare invocations for the caller to
 * add.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.CasGroupStatement
import com.raltevel.rpgparser.model.ComparisonType
import com.raltevel.rpgparser.model.ConditionallyInvokeSubroutineStatement
import com.raltevel.rpgparser.model.Statement

object CasRecognizer :
    OperationRecognizer("CAS", "CASGT", "CASLT", "CASEQ", "CASNE", "CASGE", "CASLE") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        val operation = line.operationAndExtender!!.uppercase().trim()
        val comparison =
            when (operation) {
                "CAS" -> ComparisonType.NoComparison
                "CASGT" -> ComparisonType.MoreThan
                "CASLT" -> ComparisonType.LessThan
                "CASEQ" -> ComparisonType.Equality
                "CASNE" -> ComparisonType.Inequality
                "CASGE" -> ComparisonType.MoreEq
                "CASLE" -> ComparisonType.LessEq
                else -> TODO()
            }

        // Example: CASEQ followed by CASGT finds no group on top of statementsContainers for the
        // first line and builds one, then finds that group for the second line and builds only its
        // ConditionallyInvokeSubroutineStatement.
        val result: Statement =
            if (parsingState.statementsContainers.peek() !is CasGroupStatement) {
                val stmt =
                    ConditionallyInvokeSubroutineStatement(
                        line.factor1AsExpression(parsingState),
                        line.factor2AsExpression(parsingState),
                        comparison,
                        line.resultField!!,
                    ).apply { position = line.position }
                // The group and its first member share this line's position.
                CasGroupStatement(mutableListOf(stmt)).apply { position = line.position }
            } else {
                ConditionallyInvokeSubroutineStatement(
                    line.factor1AsExpression(parsingState),
                    line.factor2AsExpression(parsingState),
                    comparison,
                    line.resultField!!,
                ).apply { position = line.position }
            }
        if (result is CasGroupStatement) {
            parsingState.enterStatementContainer(result, true)
            // The group is registered through enterStatementContainer rather than returned for
            // adding, so needToBeAdded is false.
            return StatementRecognition(result, needToBeAdded = false)
        } else {
            return StatementRecognition(result)
        }
    }
}
