/*
 * Turns an EVAL operation line into an EvalStatement by checking the line's shape, parsing the
 * extended factor 2 as an assignment, and recording that parser's issues in the shared parsing
 * state. It widens the statement position when the expression runs onto later lines, and rethrows
 * any exception, including failed checks, wrapped with the line number.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.EvalStatement
import com.raltevel.rpgparser.subparsers.AssignmentParser

object EvalRecognizer : OperationRecognizer("EVAL") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        try {
            // Only the H, R and M extenders are allowed; a repeated letter passes the check and
            // just sets the same flag again.
            require(line.extenders.all { it in setOf('H', 'R', 'M') })
            require(line.factor1 == null)
            val parser = AssignmentParser()
            val extendedFactor2 = line.extendedFactor2!!
            // The parser receives the line number minus one and factor 2's start column along with
            // the text.
            val result =
                parser.parseWithTranslation(
                    extendedFactor2,
                    line.lineNumber - 1,
                    line.factor2StartColumn,
                )
            // Issues are recorded even when no root comes back, before the syntactic error below
            // is added.
            parsingState.addIssues(result.issues)
            val rootNode = result.root
            if (rootNode == null) {
                parsingState.addLineSyntacticError("Unable to recognize assignment", line)
                return StatementRecognition(null)
            }
            var position = line.position
            // The expression may span more lines than the operation line itself
            if (rootNode.position != null && rootNode.position!!.end.line > position.end.line) {
                position = Position(position.start, rootNode.position!!.end)
            }
            val statement =
                EvalStatement(
                    rootNode,
                    line.extenders.any { it == 'H' },
                    line.extenders.any { it == 'R' },
                    line.extenders.any { it == 'M' },
                ).apply {
                    this.position = position
                }
            return StatementRecognition(statement)
        } catch (e: Exception) {
            throw RuntimeException("Issue on line ${line.lineNumber}", e)
        }
    }
}
