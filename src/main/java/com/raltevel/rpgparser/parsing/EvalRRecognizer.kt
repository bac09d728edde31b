/*
 * Turns an EVALR line into a right-adjusting evaluation statement by parsing the extended factor 2
 * with the assignment subparser. The whole parsed tree is kept as the statement's expression
 * rather than being split into target and value. Parser issues are added to the state, and a line
 * that yields no tree records a syntactic error and returns no statement.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.EvalRightAdjStatement
import com.raltevel.rpgparser.subparsers.AssignmentParser

object EvalRRecognizer : OperationRecognizer("EVALR") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        try {
            // Only R and M extenders are accepted, and failing requires are wrapped by the catch
            // together with the line number.
            require(line.extenders.all { it in setOf('R', 'M') })
            require(line.factor1 == null)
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
            // The R and M flags are each true when that letter appears among the extenders, so
            // extenders RM set both.
            return StatementRecognition(
                EvalRightAdjStatement(
                    expression = res.root!!,
                    rFlag = line.extenders.any { it == 'R' },
                    mFlag = line.extenders.any { it == 'M' },
                ).apply {
                    this.position = statementPosition
                },
            )
        } catch (e: Exception) {
            throw RuntimeException("Issue on line ${line.lineNumber}", e)
        }
    }
}
