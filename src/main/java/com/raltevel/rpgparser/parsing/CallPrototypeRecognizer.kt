/*
 * Parses the extended factor 2 of a CALLP line with a dedicated subparser, copies its issues into
 * the parsing state and returns its root as the statement.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.subparsers.CallPParser

object CallPrototypeRecognizer : OperationRecognizer("CALLP") {
    override
    fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.all { it in setOf('H', 'E', 'M') })
        require(line.factor1 == null)
        val subparser = CallPParser()
        // The line offset and start column let the subparser place nodes and issues at source
        // coordinates.
        val pr = subparser.parseWithTranslation(line.extendedFactor2!!, line.lineNumber - 1, line.factor2StartColumn)
        parsingState.addIssues(pr.issues)
        return StatementRecognition(pr.root!!)
    }
}
