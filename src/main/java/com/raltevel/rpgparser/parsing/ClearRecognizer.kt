/*
 * Builds a ClearStatement from a CLEAR line, turning the mere presence of factor 1 and factor 2
 * into flags; a result field that cannot be read as an assignable is reported rather than thrown.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ClearStatement

object ClearRecognizer : OperationRecognizer("CLEAR") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        // The contents of factor 1 and factor 2 are never parsed here; only whether each is
        // present matters.
        val noKeyFieldNames = line.factor1 != null
        val allKeyFields = line.factor2 != null
        val variable = line.resultFieldAsAssignable(parsingState)
        // A bad result field becomes a syntax error on parsingState, and a recognition with a null
        // statement is returned.
        if (variable == null) {
            parsingState.addLineSyntacticError("Clear statement has invalid result field", line)
            return StatementRecognition(null)
        }
        return StatementRecognition(
            ClearStatement(
                variable,
                noKeyFieldNames,
                allKeyFields,
                line.determineType(),
            ).withPosition(line.position),
        )
    }
}
