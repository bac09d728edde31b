/*
 * Turns a SUBST calculation line into a SubstringStatement. Factor 2 is split at its last colon
 * into a source expression and an optional start expression, each parsed with column translation,
 * and their parse issues are added to the parsing state. Factor 1, when present, becomes the
 * length, and the result field becomes the assignable target.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.SubstringStatement
import com.raltevel.rpgparser.subparsers.ExpressionParser

object SubstRecognizer : OperationRecognizer("SUBST", "SUBST(P)", "SUBST(EP)", "SUBST(E)") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // Any extender other than E or P throws IllegalArgumentException, while an empty extender
        // set passes.
        require(line.extenders.all { it == 'E' || it == 'P' })
        val factor2 = line.factor2!!
        // Factor 2 holds the source string, optionally followed by ':' and the start position
        val posColon = factor2.lastIndexOf(':')
        val source: Expression
        val start: Expression?
        if (posColon == -1) {
            // The parser receives lineNumber - 1, and a null root stops recognition with
            // NullPointerException instead of yielding a statement.
            val pr = ExpressionParser().parseWithTranslation(line.factor2!!, line.lineNumber - 1, line.factor2StartColumn)
            parsingState.addIssues(pr.issues)
            source = pr.root!!
            start = null
        } else {
            val pr = ExpressionParser().parseWithTranslation(line.factor2!!.substring(0, posColon), line.lineNumber - 1, line.factor2StartColumn)
            parsingState.addIssues(pr.issues)
            source = pr.root!!
            // The start expression begins in the column after the colon.
            val prStart = ExpressionParser().parseWithTranslation(line.factor2!!.substring(posColon+1), line.lineNumber - 1, line.factor2StartColumn + posColon + 1)
            parsingState.addIssues(prStart.issues)
            start = prStart.root!!
        }
        val target = line.resultFieldAsAssignable(parsingState)!!
        // Without factor 1 the length stays null rather than getting a default.
        val length: Expression? = if (line.factor1 == null) null else line.factor1AsExpression(parsingState)!!
        // E and P are read independently, so SUBST(EP) sets both flags.
        val errorFlag = line.extenders.contains('E')
        val addTrailingBlanks = line.extenders.contains('P')
        val errorIndicator = line.indicator2AsIndicator
        val type = line.determineType()
        val statement = SubstringStatement(length, source, start, target, withPadding = addTrailingBlanks, errorFlag = errorFlag, errorIndicator = errorIndicator, type = type)
        // The statement takes the whole line's position, not the factor 2 columns used for
        // parsing.
        statement.setPosition(line.position)
        return StatementRecognition(statement)
    }
}
