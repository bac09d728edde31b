/*
 * Turns an EVAL-CORR line into a corresponding-assignment statement by running the assignment
 * subparser over the extended factor 2. The parser's issues are merged into the parsing state, and
 * the parsed assignment is split into its value and target. A line that yields no tree records a
 * syntactic error and produces no statement.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.Assignment
import com.raltevel.rpgparser.model.CorrespondingAssignmentStatement
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.RPGPlaceholderExpr
import com.raltevel.rpgparser.subparsers.AssignmentParser

object EvalCorrRecognizer : OperationRecognizer("EVAL-CORR") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        try {
            require(line.extenders.all { it in setOf('R', 'M', 'H') })
            require(line.factor1 == null)
            // Line and column offsets are passed so positions in the result line up with the
            // source, which the position check below relies on.
            val res =
                AssignmentParser().parseWithTranslation(
                    line.extendedFactor2!!,
                    line.lineNumber - 1,
                    line.factor2StartColumn,
                )
            parsingState.addIssues(res.issues)
            if (res.root == null) {
                parsingState.addLineSyntacticError("Unable to recognize assignment", line)
                return StatementRecognition(null)
            }
            // Extend the statement position when the expression spans further lines
            val statementPosition =
                line.position.let { pos ->
                    if (res.root?.position != null && res.root!!.position!!.end.line > pos.end.line) {
                        Position(pos.start, res.root!!.position!!.end)
                    } else {
                        pos
                    }
                }
            if (res.root is RPGPlaceholderExpr) {
                // NotImplementedError is an Error, not an Exception, so it passes the catch below
                // unwrapped.
                throw NotImplementedError()
            }

            return StatementRecognition(
                CorrespondingAssignmentStatement(
                    (res.root!! as Assignment).value,
                    (res.root!! as Assignment).target as Expression,
                    line.extenders,
                ).apply {
                    position = statementPosition
                },
            )
        } catch (e: Exception) {
            throw RuntimeException("Issue on line ${line.lineNumber}", e)
        }
    }
}
