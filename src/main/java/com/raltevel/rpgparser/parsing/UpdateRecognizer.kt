/*
 * Turns an UPDATE line into an UpdateRecordStatement, checking its columns with require so that a
 * malformed line fails with IllegalArgumentException instead of producing a statement.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.UpdateRecordStatement

object UpdateRecognizer : OperationRecognizer("UPDATE") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.all { it == 'E' })
        // E is the only extender allowed, so the flag is true exactly when E was written, and
        // false when no extender was written.
        val errorFlag = line.extenders.contains('E')
        require(line.factor1 == null)
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        val statement = UpdateRecordStatement(
            line.factor2AsExpression(parsingState)!!,
            line.resultFieldAsAssignable(
                parsingState
            ),
            errorFlag,
            line.indicator2AsIndicator
        ).apply { position = line.position }
        return StatementRecognition(statement)
    }
}
