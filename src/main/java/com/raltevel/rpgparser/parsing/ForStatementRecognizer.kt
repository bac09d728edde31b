/*
 * Turns a FOR line into a ForStatement by running ForStatementParser over extended factor 2. The
 * new statement then becomes the current statement container.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser.ParsingState
import com.raltevel.rpgparser.model.ForStatement
import com.raltevel.rpgparser.subparsers.ForStatementParser

internal object ForStatementRecognizer : OperationRecognizer("FOR") {
    override fun recognizeStatement(line: CodeLine, parsingState: ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.extendedFactor2 != null)

        val parser = ForStatementParser()
        // The line number minus one and factor 2's start column let the sub-parser report
        // positions relative to the source line.
        val result = parser.parseWithTranslation(
                line.extendedFactor2!!, line.lineNumber - 1, line.factor2StartColumn)
        // Parse issues are kept even when parsing yields no root, in which case an empty
        // recognition is returned.
        parsingState.issues += result.issues
        val forStmt: ForStatement = result.root ?: return StatementRecognition(null)
        forStmt.position = line.position
        parsingState.enterStatementContainer(forStmt, addMe = true)
        return StatementRecognition(forStmt, false)
    }
}
