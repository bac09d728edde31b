/*
 * Builds a string concatenation statement from a CAT or CAT(P) line, with (P) turning on padding.
 * Factor 2 is parsed as the string to append, optionally followed by ":n" giving a count of
 * leading blanks. Factor 1 is the base string, or the result field when factor 1 is absent, and
 * the result field is always the target.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.asExpression
import com.raltevel.rpgparser.model.ConcatenateStringsStatement
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.Statement
import com.raltevel.rpgparser.model.StringPreceedByBlanks
import com.raltevel.rpgparser.subparsers.ExpressionParser

object CatRecognizer : OperationRecognizer("CAT", "CAT(P)") {
    override
    fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        val operation = line.operationAndExtender!!.uppercase().trim()
        val withPadding = when (operation) {
            "CAT" -> false
            "CAT(P)" -> true
            else -> TODO()
        }
        // The last colon splits off the blank count: "NAME:2" gives the expression "NAME" preceded
        // by 2 blanks, and with no colon the whole factor is the expression.
        val factor2End = line.factor2!!.lastIndexOf(':')
        val stringToAdd: Expression
        if (factor2End == -1) {
            val pr = ExpressionParser().parseWithTranslation(line.factor2!!, line.lineNumber - 1, line.factor2StartColumn)
            parsingState.addIssues(pr.issues)
            stringToAdd = pr.root!!
        } else {
            val pr = ExpressionParser().parseWithTranslation(line.factor2!!.substring(0, factor2End), line.lineNumber - 1, line.factor2StartColumn)
            parsingState.addIssues(pr.issues)
            // The text after the colon must parse as an integer, or toInt throws
            // NumberFormatException.
            val nBlanks = line.factor2!!.substring(factor2End + 1).toInt()
            // The inner expression ends one column before the colon, and the wrapper spans all of
            // factor 2. With a start column of 36 and the colon at index 4, the inner range ends
            // at column 39.
            stringToAdd = StringPreceedByBlanks(
                pr.root!!.apply { position = Position(Point(line.lineNumber, line.factor2StartColumn), Point(line.lineNumber, line.factor2StartColumn + factor2End - 1)) },
                nBlanks,
            )
                .apply { position = Position(Point(line.lineNumber, line.factor2StartColumn), Point(line.lineNumber, line.factor2EndColumn)) }
        }

        val to = line.resultFieldAsAssignable(parsingState)!!

        // Without factor 1, the target read as an expression serves as the base string.
        val from = line.factor1?.let { line.factor1AsExpression(parsingState)!! } ?: to.asExpression()
        val stmt: Statement = ConcatenateStringsStatement(stringToAdd, from, to, withPadding, line.determineType()).apply { position = line.position }
        return StatementRecognition(stmt)
    }
}
